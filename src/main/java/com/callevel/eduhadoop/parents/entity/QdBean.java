/*
 * Questionnaire section model: a title and a type code with a list of questions, each holding its
 * answer options and a list adapter attached after parsing; only a question's adapter and each
 * option's status can be changed through setters.
 */
package com.callevel.eduhadoop.parents.entity;

import com.callevel.eduhadoop.parents.adapter.OptionAdapter;

import java.util.ArrayList;

public class QdBean {
    private String title;
    private int type;
    private ArrayList<QuesListBean> quesList;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public ArrayList<QuesListBean> getQuesList() {
        return quesList;
    }

    public static class QuesListBean {
        private int id;
        private String question;
        private ArrayList<AnswerListBean> answerList;
        /**
         * Transient, so serializers that honour the modifier, Gson by default among them, neither
         * read nor write it; it stays null until setAdapter is called.
         */
        private transient OptionAdapter adapter;

        public int getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public ArrayList<AnswerListBean> getAnswerList() {
            return answerList;
        }

        public OptionAdapter getAdapter() {
            return adapter;
        }

        public void setAdapter(OptionAdapter adapter) {
            this.adapter = adapter;
        }

        public static class AnswerListBean {
            private String option;
            private String answer;
            /**
             * The only mutable field of an option, so state can be recorded on the parsed object
             * in place.
             */
            private int status;

            public String getOption() {
                return option;
            }

            public String getAnswer() {
                return answer;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
