/*
 * Holds one question of the qualified-investor questionnaire with its options. The server's id,
 * name and option list have no setters, while que_state and each option's ans_state are marks made
 * on screen. Both marks start at 0, the int default.
 */
package com.dalritor.calsazo.bean;

import java.util.List;

/**
 * 合格投资者问卷题目
 */
public class QualInvestorTopicBean {

    private String questionId;
    private String questionName;
    private List<Answer> answer;
    /**
     * Not sent by the server: 0 until the question is answered on screen, then 1.
     */
    private int que_state;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    /**
     * Returns the stored list itself, so setting ans_state on its options changes this bean's
     * state.
     */
    public List<Answer> getAnswer() {
        return answer;
    }

    public int getQue_state() {
        return que_state;
    }

    public void setQue_state(int que_state) {
        this.que_state = que_state;
    }

    /**
     * 选项
     */
    public static class Answer {

        private String name;
        private String value;
        /**
         * Not sent by the server: 1 for the chosen option, otherwise 0.
         */
        private int ans_state;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public int getAns_state() {
            return ans_state;
        }

        public void setAns_state(int ans_state) {
            this.ans_state = ans_state;
        }
    }
}
