/*
 * Holds one self-test question: its line of text and an integer answer, which is kept in the score
 * field.
 */
package com.prisafen.health.PhysicalTest;

public class PhysicalTestItem {
    //得分状态
    private int score;
    //显示文本
    private String text;


    public int getAnswer() {
        return score;
    }

    public void setAnswer(int score) {
        this.score = score;
    }

    public void setQuestion(String str) {
        this.text = str;
    }

    public String getQuestion() {
        return this.text;
    }

}
