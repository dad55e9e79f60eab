// Replacement for baoyachi's StepBean: one step of a HorizontalStepView.
// state: 1 completed, 0 current, -1 not reached yet.
package com.baoyachi.stepview.bean;

public class StepBean {

    private final String name;
    private final int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
