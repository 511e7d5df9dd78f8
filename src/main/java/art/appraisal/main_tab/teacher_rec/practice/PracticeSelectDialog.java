/*
 * Pops up a full-screen dialog listing the practice questions of one category and hands the chosen
 * question's id to a listener. onCreate reads the category id from the arguments and builds a
 * PracSelectPresenter wired back to this dialog. onViewCreated sets up the list and starts the
 * load, and the presenter's reply arrives in onPracSelectLoaded. A tap on a row goes through the
 * adapter to onQuestionClick, which notifies the listener and dismisses; the confirm button only
 * dismisses.
 */
package art.appraisal.main_tab.teacher_rec.practice;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import art.appraisal.R;
import art.appraisal.main_tab.teacher_rec.practice.audio.PracSelectPresenter;
import art.appraisal.model.PracSelectBean;

public class PracticeSelectDialog extends DialogFragment implements PracticeSelectAdapter.OnQuestionClickListener, PracSelectCallback {

    private RecyclerView recyclerView;
    private Button confirmButton;
    private String categoryId;
    private PracticeSelectAdapter adapter;
    /**
     * Optional; when unset, a tap still dismisses the dialog without reporting a choice.
     */
    private OnPracticeChosenListener selectListener;
    private PracSelectPresenter presenter;

    public interface OnPracticeChosenListener {
        void onPracticeChosen(String questionId);
    }

    private void initPresenter() {
        this.presenter = new PracSelectPresenter();
        this.presenter.setView(this);
    }

    private void initViews(View rootView) {
        this.adapter = new PracticeSelectAdapter();
        this.adapter.setOnQuestionClickListener(this);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.practice_select_recycle);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);
        this.confirmButton = (Button) rootView.findViewById(R.id.practice_select_button);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity().isDestroyed()) {
                    return;
                }

                dismiss();
            }
        });
    }

    /**
     * Passes the category id through the arguments Bundle so onCreate reads it back, including
     * when the fragment is recreated.
     */
    public static PracticeSelectDialog newInstance(String categoryId) {
        PracticeSelectDialog dialog = new PracticeSelectDialog();
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        Bundle args = getArguments();
        // Without arguments categoryId stays null, and that null is sent with the load request.
        if (args != null) {
            categoryId = args.getString("categoryId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the dialog window's own background transparent so only the inflated layout's
        // background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.fragment_practice_select, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, setting the window attributes to the display's full pixel width and
        // height and clearing FLAG_ALT_FOCUSABLE_IM so the window can interact with the soft
        // keyboard.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributesParams = window.getAttributes();
        attributesParams.width = displayMetrics.widthPixels;
        attributesParams.height = displayMetrics.heightPixels;
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before loading, because the reply is delivered to the adapter created
        // in initViews.
        initViews(view);
        loadQuestions();
    }

    private void loadQuestions() {
        this.presenter.loadPracSelect(categoryId);
    }

    public void setSelectListener(OnPracticeChosenListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onQuestionClick(String questionId) {
        if (this.selectListener != null) {
            this.selectListener.onPracticeChosen(questionId);
        }
        // Dismisses whether or not a listener is set, so each tap closes the dialog.
        dismiss();
    }

    @Override
    public void onPracSelectLoaded(PracSelectBean result) {
        // Only a zero code with at least one question updates the list; otherwise, or with no
        // reply (a failed request), the list keeps its old contents.
        if (result != null && result.getCode() == 0 && result.questions != null && result.questions.size() > 0) {
            adapter.setQuestions(result.questions);
        }
    }
}
