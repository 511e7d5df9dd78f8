/*
 * Plain data adding three public string fields to AbsInfo.
 */
package art.appraisal.model;

public class ExtInfoBean extends AbsInfo{
    public String tool; // 所需要的材料工具
    public String answerm; // 示范音乐
    public String answerp; // 范例图片
}
