/*
 * Builds a matching question through overloaded constructors taking one to five left options, then
 * the right options, then the answers, in that order. Each shorter constructor delegates to the
 * five-pair one, padding absent slots with "no", and then overwrites total_val with its own pair
 * count. MyDbHandler saves all fifteen option slots and total_val in each row.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

/**
 * One matching question of one to five pairs: left options, right options and the right option
 * that answers each left one. Options a question does not take are "no" (a hidden button).
 */
public class Maching_Model implements Serializable {
    private String loptionA, loptionB, loptionC, loptionD, loptionE;
    private String roptionA, roptionB, roptionC, roptionD, roptionE;
    private String aoptionA, aoptionB, aoptionC, aoptionD, aoptionE;
    /**
     * Set through setUoptionA and null until then. MyDbHandler does not store it.
     */
    private String uoptionA;
    /**
     * Holds the count of real pairs, from 1 to 5, set by whichever constructor ran. It is not
     * derived from the "no" slots, so a five-pair call with "no" in a slot still reports 5.
     */
    private int total_val;

    public Maching_Model(String a, String aR, String aA) {
        // Delegation first sets total_val to 5, and the next line corrects it to 1. For example,
        // ("x", "y", "z") gives loptionA "x", roptionA "y", aoptionA "z" and the other twelve
        // slots "no".
        this(a, "no", "no", "no", "no", aR, "no", "no", "no", "no", aA, "no", "no", "no", "no");
        total_val = 1;
    }

    public Maching_Model(String a, String b, String aR, String bR, String aA, String bA) {
        this(a, b, "no", "no", "no", aR, bR, "no", "no", "no", aA, bA, "no", "no", "no");
        total_val = 2;
    }

    public Maching_Model(String a, String b, String c, String aR, String bR, String cR, String aA, String bA, String cA) {
        this(a, b, c, "no", "no", aR, bR, cR, "no", "no", aA, bA, cA, "no", "no");
        total_val = 3;
    }

    public Maching_Model(String a, String b, String c, String d, String aR, String bR, String cR, String dR,
                         String aA, String bA, String cA, String dA) {
        this(a, b, c, d, "no", aR, bR, cR, dR, "no", aA, bA, cA, dA, "no");
        total_val = 4;
    }

    /**
     * All parameters are Strings, so a call that swaps the left, right or answer groups still
     * compiles.
     */
    public Maching_Model(String a, String b, String c, String d, String e, String aR, String bR, String cR, String dR,
                         String eR, String aA, String bA, String cA, String dA, String eA) {
        loptionA = a;
        loptionB = b;
        loptionC = c;
        loptionD = d;
        loptionE = e;
        roptionA = aR;
        roptionB = bR;
        roptionC = cR;
        roptionD = dR;
        roptionE = eR;
        aoptionA = aA;
        aoptionB = bA;
        aoptionC = cA;
        aoptionD = dA;
        aoptionE = eA;
        total_val = 5;
    }

    public String getLoptionA() {
        return loptionA;
    }

    public String getLoptionB() {
        return loptionB;
    }

    public String getLoptionC() {
        return loptionC;
    }

    public String getLoptionD() {
        return loptionD;
    }

    public String getLoptionE() {
        return loptionE;
    }

    public String getRoptionA() {
        return roptionA;
    }

    public String getRoptionB() {
        return roptionB;
    }

    public String getRoptionC() {
        return roptionC;
    }

    public String getRoptionD() {
        return roptionD;
    }

    public String getRoptionE() {
        return roptionE;
    }

    public String getAoptionA() {
        return aoptionA;
    }

    public String getAoptionB() {
        return aoptionB;
    }

    public String getAoptionC() {
        return aoptionC;
    }

    public String getAoptionD() {
        return aoptionD;
    }

    public String getAoptionE() {
        return aoptionE;
    }

    public int getTotal_val() {
        return total_val;
    }

    public String getUoptionA() {
        return uoptionA;
    }

    public void setUoptionA(String uoptionA) {
        this.uoptionA = uoptionA;
    }
}
