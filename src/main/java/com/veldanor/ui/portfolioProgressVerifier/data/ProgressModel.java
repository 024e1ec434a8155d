/*
 * Holds the five text values of one progress entry (title, percentage, minimum requirement, total
 * and current progress). The constructor sets them together, and the getters and setters read or
 * replace them one at a time.
 */
package com.veldanor.ui.portfolioProgressVerifier.data;

public class ProgressModel {
    /**
     * All five fields are package-private Strings with no parsing or checks, so a percentage or
     * count is kept exactly as passed in, including null or empty text.
     */
    String progressTitle,progressPercentage,minimumRequirement,totalProgress,progress;

    public ProgressModel(String progressTitle, String progressPercentage, String minimumRequirement, String totalProgress, String progress) {
        this.progressTitle = progressTitle;
        this.progressPercentage = progressPercentage;
        this.minimumRequirement = minimumRequirement;
        this.totalProgress = totalProgress;
        this.progress = progress;
    }

    public String getProgressTitle() {
        return progressTitle;
    }

    public void setProgressTitle(String progressTitle) {
        this.progressTitle = progressTitle;
    }

    public String getProgressPercentage() {
        return progressPercentage;
    }

    public void setProgressPercentage(String progressPercentage) {
        this.progressPercentage = progressPercentage;
    }

    public String getMinimumRequirement() {
        return minimumRequirement;
    }

    public void setMinimumRequirement(String minimumRequirement) {
        this.minimumRequirement = minimumRequirement;
    }

    public String getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(String totalProgress) {
        this.totalProgress = totalProgress;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
