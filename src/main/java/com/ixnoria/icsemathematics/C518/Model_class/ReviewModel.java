package com.ixnoria.icsemathematics.C518.Model_class;

/**
 * Declared by the quiz screens; they keep no review data in it.
 */
public class ReviewModel {
}
