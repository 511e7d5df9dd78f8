/*
 * Generic ListView adapter over a list that can be replaced or grown page by page. getView
 * inflates a row only when no recycled view is passed in. It asks the subclass for a
 * ViewHolderFactory to create the row and bind its views, then stores that holder as the view's
 * tag and reads it back on reuse. bindViewHolder then fills the row for the position.
 */
package art.appraisal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {


    /**
     * Null until setItems or appendItems is first called; getCount and getItem treat null as
     * empty.
     */
    protected List<T> items;
    protected LayoutInflater inflater;
    private boolean endReached = false;
    protected Context context;

    public BaseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public List<T> getItems() {
        return items;
    }

    public abstract void bindViewHolder(ViewHolderFactory viewHolderFactory, int position);

    public abstract ViewHolderFactory createViewHolder();

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The first call stores the given list itself, even an empty one. Later calls append into that
     * stored list, so it must be mutable, and a null or empty page sets endReached without a
     * refresh.
     */
    public void appendItems(List<T> items) {
        if (this.items == null) {
            setItems(items);
        } else {
            // 没有更多数据
            if (items == null || items.size() == 0) {
                endReached = true;
                return;
            }

            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolderFactory viewHolder;

        // 创建view
        if (view == null) {
            viewHolder = createViewHolder();
            // A null holder or a null inflated view makes getView return null without setting any
            // tag.
            if (viewHolder == null) {
                return null;
            }

            view = viewHolder.createView(inflater, viewGroup, position);
            // 创建失败
            if (view == null) {
                return null;
            }
            viewHolder.bindViews(view, position);

            view.setTag(viewHolder);
        } else {
            // A recycled view carries the holder that was stored when it was first created.
            viewHolder = (ViewHolderFactory) view.getTag();
        }

        // 绑定holder
        bindViewHolder(viewHolder, position);

        return view;
    }
}
