/*
 * One exam's figures split into two nested groups: SumAvg for the total and average score, and
 * Rank for class and grade position. Every value is a String, so no parsing, rounding or range
 * check happens here, and either group stays null until set.
 */
package com.callevel.eduhadoop.parents.entity;

/**
 * 一次考试的总分、平均分和排名
 */
public class ScoreInfoBean {
    private SumAvg sumAvg;
    private Rank rank;

    public SumAvg getSumAvg() {
        return sumAvg;
    }

    public void setSumAvg(SumAvg sumAvg) {
        this.sumAvg = sumAvg;
    }

    public Rank getRank() {
        return rank;
    }

    public void setRank(Rank rank) {
        this.rank = rank;
    }

    public static class SumAvg {
        private String sumScore;
        private String avgScore;

        public String getSumScore() {
            return sumScore;
        }

        public void setSumScore(String sumScore) {
            this.sumScore = sumScore;
        }

        public String getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(String avgScore) {
            this.avgScore = avgScore;
        }
    }

    /**
     * Ranks kept as text; a rank that was never set stays null rather than 0.
     */
    public static class Rank {
        private String classRank;
        private String gradeRank;

        public String getClassRank() {
            return classRank;
        }

        public void setClassRank(String classRank) {
            this.classRank = classRank;
        }

        public String getGradeRank() {
            return gradeRank;
        }

        public void setGradeRank(String gradeRank) {
            this.gradeRank = gradeRank;
        }
    }
}
