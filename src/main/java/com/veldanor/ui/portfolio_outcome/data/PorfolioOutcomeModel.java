package com.veldanor.ui.portfolio_outcome.data;

/**
 * One learning outcome row with the students it lists. tempOutcome is the outcome text to show
 * on this row: "" when an earlier row of the filtered list already shows the same outcome.
 */
public class PorfolioOutcomeModel {
    String outcome_id, outcome, students, tempOutcome;

    public String getOutcome_id() {
        return outcome_id;
    }

    public String getOutcome() {
        return outcome;
    }

    public String getStudents() {
        return students;
    }

    public void setTempOutcome(String tempOutcome) {
        this.tempOutcome = tempOutcome;
    }
}
