package com.callevel.eduhadoop.entity;

import java.util.List;

/**
 * 菜单未读数
 */
public class UnReadBean {
    private List<UnRead> data;

    public List<UnRead> getData() {
        return data;
    }

    public void setData(List<UnRead> data) {
        this.data = data;
    }

    public static class UnRead {
        private String name;
        private int num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
