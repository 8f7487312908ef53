/*
 * Each criterion comes as a display string plus numeric fields. Location and city have ids, age
 * and height have start and end bounds, and salary and education have ids. Free text goes in
 * content and remarks. Only some display strings have getters; every other field is read directly
 * as a public field.
 */
package com.daltavia.ui.me.bean;

import base.BaseBean;

/**
 * The kind of partner a member looks for: where, how old, how tall, income and schooling.
 */
public class RelationshipProposal extends BaseBean {
    public String location;
    public int location_id;
    public String city;
    public int city_id;
    public String age;
    public int start_age;
    public int end_age;
    public String height;
    public int start_height;
    public int end_height;
    public String salary;
    public int salary_id;
    public String education;
    public int education_id;
    public String content;
    public String remarks;

    public String getLocation() {
        return location;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getSalary() {
        return salary;
    }

    public String getEducation() {
        return education;
    }
}
