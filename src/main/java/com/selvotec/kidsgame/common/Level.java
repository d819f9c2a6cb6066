/*
 * Three difficulty levels, declared in the order EASY, MEDIUM, HARD, so ordinal() runs 0 to 2.
 */
package com.selvotec.kidsgame.common;

public enum Level {
    EASY, MEDIUM, HARD
}
