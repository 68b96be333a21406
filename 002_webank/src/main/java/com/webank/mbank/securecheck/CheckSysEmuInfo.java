/*
 * Holds an integer score and its text description, with getters, setters and a `toString` for
 * logging; until set, `score` is 0 and `scoreInfo` is null.
 */
package com.webank.mbank.securecheck;

public class CheckSysEmuInfo {

    private int score;
    private String scoreInfo;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(String scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    @Override
    public String toString() {
        // A null `scoreInfo` prints as the text null inside quotes.
        return "CheckSysEmuInfo{" + "score=" + score + ", scoreInfo='" + scoreInfo + '\'' + '}';
    }
}
