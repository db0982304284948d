package com.evrotia.goscreenlock.theme.cjpseawater.util;

public final class ViewState {

    private int percent;

    private int count;

    private String label;

    private boolean animating;

    private int height;

    private int width;

    private boolean pressed;

    private int duration;

    private boolean selected;

    private int offset;

    private boolean checked;

    private int progress;

    private float scaleX;

    private float scaleY;

    private float alpha;

    private boolean ready;

    private String title;
    
    private int index;
    
    private String text;
    
    private boolean visible;
    
    /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * @return the index
     */
    public final int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return the scaleX
     */
    public final float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    /**
     * @return the scaleY
     */
    public final float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * @return the alpha
     */
    public final float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * @return the ready
     */
    public final boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
    
    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSelected(boolean b) {
        this.selected = b;
    }

    public void setPressed(boolean b) {
        this.pressed = b;
    }

    public void setLabel(String name) {
        this.label = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return the checked
     */
    public final boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * @return the count
     */
    public final int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the progress
     */
    public final int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > 99) {
            this.progress = 99;
        } else {
            this.progress = progress;
        }
    }

    /**
     * @return the percent
     */
    public final int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        if (percent < 0) {
            this.percent = 0;
        } else if (percent > 99) {
            this.percent = 99;
        } else {
            this.percent = percent;
        }
    }

    public void setOffset(int i) {
        this.offset = i;
    }

    /**
     * @return the offset
     */
    public final int getOffset() {
        return offset;
    }
    
    /**
     * @return the width
     */
    public final int getWidth() {
        return width;
    }

    /**
     * @param width
     *            the width to set
     */
    public final void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * @return the animating
     */
    public final boolean getAnimating() {
        return animating;
    }

    public void setAnimating(boolean b) {
        this.animating = b;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
