/*
 * Holds an exam id and a record id, both set by the constructor.
 */
package art.appraisal.presenter;

public class ExamRecordArgs {

    private final String tag = "ExamRecordPresenter";

    private String examId;
    private String recordId;

    public ExamRecordArgs(String examId, String recordId) {
        this.examId = examId;
        this.recordId = recordId;
    }
}
