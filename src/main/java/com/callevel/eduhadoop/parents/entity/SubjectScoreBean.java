/*
 * One subject's score statistics: the student's own score beside the maximum, minimum and average
 * for the class and for the grade. Class and grade figures share the ScoreInfo type, so code that
 * reads one reads the other the same way; every value is an unparsed String, and any part stays
 * null until set.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 单科成绩统计
 */
public class SubjectScoreBean {
    private StudentScore studentScore;
    private ScoreInfo classScoreInfo;
    private ScoreInfo gradeScoreInfo;

    public StudentScore getStudentScore() {
        return studentScore;
    }

    public void setStudentScore(StudentScore studentScore) {
        this.studentScore = studentScore;
    }

    public ScoreInfo getClassScoreInfo() {
        return classScoreInfo;
    }

    public void setClassScoreInfo(ScoreInfo classScoreInfo) {
        this.classScoreInfo = classScoreInfo;
    }

    public ScoreInfo getGradeScoreInfo() {
        return gradeScoreInfo;
    }

    public void setGradeScoreInfo(ScoreInfo gradeScoreInfo) {
        this.gradeScoreInfo = gradeScoreInfo;
    }

    /**
     * Wraps a single score string; a null StudentScore and a null score inside it are separate
     * cases for callers to check.
     */
    public static class StudentScore {
        private String score;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    public static class ScoreInfo {
        private String maxScore;
        private String minScore;
        private String avgScore;

        public String getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(String maxScore) {
            this.maxScore = maxScore;
        }

        public String getMinScore() {
            return minScore;
        }

        public void setMinScore(String minScore) {
            this.minScore = minScore;
        }

        public String getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(String avgScore) {
            this.avgScore = avgScore;
        }
    }
}
