/*
 * Pairs one question string with its answer string. Both are set in the constructor and can be
 * replaced through setters.
 */
package com.belvotia.Model;

public class FAQModel {

    String Question,Ans;

    public FAQModel(String question, String ans) {
        Question = question;
        Ans = ans;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAns() {
        return Ans;
    }

    public void setAns(String ans) {
        Ans = ans;
    }
}
