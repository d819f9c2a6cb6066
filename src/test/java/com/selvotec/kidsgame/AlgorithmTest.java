/*
 * Plain JUnit checks of Algorithm.getDataRandom and Utils.getRandomBalloon. deal supplies 20 foods
 * with matching sounds, and assertDealt checks the 16-cell grid that comes back. The grid is dealt
 * for 8, 12 and 16 cards, and the balloon order is checked to be a permutation of 0 to 12.
 */
package com.selvotec.kidsgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.selvotec.kidsgame.common.Utils;
import com.selvotec.kidsgame.core.Algorithm;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The rules of dealing the cards and the balloons.
 */
public class AlgorithmTest {
    /**
     * Foods 101..120 with sounds 201..220, as MainActivity passes its images and names.
     */
    private static int[][] deal(int cards) {
        int[] images = new int[20];
        int[] sounds = new int[20];
        for (int i = 0; i < 20; i++) {
            images[i] = 101 + i;
            sounds[i] = 201 + i;
        }
        // Row 0 of the result holds the food image for each cell and row 1 its sound, as
        // assertDealt reads them.
        return Algorithm.getDataRandom(cards, images, sounds);
    }

    private static void assertDealt(int cards, int... hidden) {
        int[][] grid = deal(cards);
        assertEquals(16, grid[0].length);
        Map<Integer, Integer> counts = new HashMap<>();
        for (int cell = 0; cell < 16; cell++) {
            int food = grid[0][cell];
            // hidden must be sorted in ascending order for binarySearch, and every cell listed in
            // it must hold 0.
            if (Arrays.binarySearch(hidden, cell) >= 0) {
                assertEquals(0, food);
            } else {
                // Each sound id sits 100 above its image, so a cell whose sound does not belong to
                // its food fails here.
                assertEquals(food + 100, grid[1][cell]);
                counts.merge(food, 1, Integer::sum);
            }
        }
        // For example, 8 cards must give 4 distinct foods, each counted exactly twice.
        assertEquals(cards / 2, counts.size());
        for (int count : counts.values()) {
            assertEquals(2, count);
        }
    }

    @Test
    public void dealsEachChosenFoodTwiceOnTheCellsThatShow() {
        // Easy leaves these eight cells empty, medium the four corners, and hard none.
        assertDealt(8, 1, 2, 4, 7, 8, 11, 13, 14);
        assertDealt(12, 0, 3, 12, 15);
        assertDealt(16);
    }

    @Test
    public void balloonsAreAPermutation() {
        int[] balloons = Utils.getRandomBalloon();
        Arrays.sort(balloons);
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, balloons);
    }
}
