/*
 * A mutable pair of a tag title and a picked flag, which callers set and flip through plain
 * setters.
 */
package cn.seldenor.yueyun.ridesharing.bean;

/**
 * A rating tag and whether it is picked.
 */
public class EvaluateBean {
    private String title;
    /**
     * Starts false until setOnclick(true) is called.
     */
    private boolean onclick;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnclick() {
        return onclick;
    }

    public void setOnclick(boolean onclick) {
        this.onclick = onclick;
    }
}
