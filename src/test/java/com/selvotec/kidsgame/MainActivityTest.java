/*
 * Robolectric tests of the game screen, driven through Host: each test starts the launcher, picks
 * a level and a category, and taps cards found in the grid. cards collects the visible grid
 * children, food and open read a card's tag and its cover, and pair and mismatch pick which cards
 * to tap. tap idles the main looper for a second afterwards so that delayed steps run. The tests
 * cover dealing by level, matching, the end-of-round balloons, the ad screens and back, plus rules
 * on extra taps, rebinding and pausing.
 */
package com.selvotec.kidsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotec.kidsgame.activity.MainActivity;
import com.selvotec.kidsgame.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static List<View> cards(Activity game) {
        RecyclerView grid = game.findViewById(R.id.recycler_main);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Hidden cells of easy and medium grids are skipped, so the list holds only dealt
            // cards, in the grid's child order.
            if (grid.getChildAt(i).getVisibility() == View.VISIBLE) {
                cards.add(grid.getChildAt(i));
            }
        }
        return cards;
    }

    static int food(View card) {
        // Each card carries its food under key_value; the cast fails if that tag is missing.
        return (int) card.getTag(R.string.key_value);
    }

    /**
     * Whether the card's cover is off: hidden, or slid away by top_down, which keeps it there.
     */
    static boolean open(View card) {
        // Child 1 of the card's frame is read as its cover.
        View cover = ((FrameLayout) card).getChildAt(1);
        Animation animation = cover.getAnimation();
        // A card counts as open when its cover is hidden, or when the cover's current animation
        // keeps its end state.
        return cover.getVisibility() != View.VISIBLE || animation != null && animation.getFillAfter();
    }

    static void tap(View... cards) {
        for (View card : cards) {
            card.performClick();
        }
        // There is a single idle after all the taps, so a third tap lands before any delayed close
        // runs.
        Host.idle(1);
    }

    /**
     * Two cards of the same food, skipping the first `skip` pairs.
     */
    static View[] pair(Activity game, int skip) {
        List<View> cards = cards(game);
        for (View a : cards) {
            for (View b : cards) {
                // skip goes down only when a match is found, and each matching pair is met in both
                // orders, so skip counts ordered pairs. Requiring a to be enabled passes over
                // cards that are already matched, because the game disables them.
                if (a != b && food(a) == food(b) && a.isEnabled() && skip-- == 0) {
                    return new View[] {a, b};
                }
            }
        }
        throw new AssertionError("no pair left");
    }

    static View[] mismatch(Activity game) {
        // The first visible card is paired with the first card that holds a different food.
        View first = cards(game).get(0);
        for (View other : cards(game)) {
            if (food(other) != food(first)) {
                return new View[] {first, other};
            }
        }
        throw new AssertionError("one food only");
    }

    static void finishRound(Activity game) {
        // One pair for every two shown cards, so easy takes 4 pair taps.
        for (int i = cards(game).size() / 2; i > 0; i--) {
            tap(pair(game, 0));
        }
    }

    static ActivityController<MainActivity> easyGame() throws Exception {
        // Easy level with category 0.
        return Host.play(Host.start().get(), R.id.item_easy, 0);
    }

    @Test
    public void roundDealsCardsByLevelAndMatchesPairs() throws Exception {
        Activity setup = Host.start().get();
        int[] levels = {R.id.item_easy, R.id.item_medium, R.id.item_hard};
        int[] frames = {R.drawable.easy_frame, R.drawable.medium_frame, R.drawable.hard_frame};
        for (int level = 0; level < 3; level++) {
            // The levels run easy, medium, hard, using the level index as the category. The grid
            // keeps 4 columns and shows 8, then 12, then 16 cards.
            Activity game = Host.play(setup, levels[level], level).get();
            RecyclerView grid = game.findViewById(R.id.recycler_main);
            assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(frames[level], shadowOf(grid.getBackground()).getCreatedFromResId());
            assertEquals(8 + 4 * level, cards(game).size());
        }
        // Hard shows all 16 cells: the columns are equally wide, 5 dp apart.
        List<View> cells = cards(Host.play(setup, R.id.item_hard, 0).get());
        // The first and last columns may differ by one pixel, because the spacing split uses
        // integer division.
        assertEquals(cells.get(0).getWidth(), cells.get(3).getWidth(), 1);
        // The gap between neighbouring columns equals the 5 dp spacing.
        assertEquals(Utils.convertDpToPx(5), cells.get(1).getLeft() - cells.get(0).getRight());
        Activity game = Host.play(setup, R.id.item_easy, 1).get();
        View[] different = mismatch(game);
        tap(different);
        // A mismatched pair closes again within the idle.
        assertFalse(open(different[0]) || open(different[1]));
        View[] same = pair(game, 0);
        tap(same);
        assertTrue(open(same[0]) && open(same[1]));
        // Matched cards stay open and are disabled.
        assertFalse(same[0].isEnabled() || same[1].isEnabled());
    }

    /**
     * Robolectric runs the celebration's animations through within the idle that ends the round.
     */
    @Test
    public void finishedRoundDropsBalloonsThenNext() throws Exception {
        Activity game = easyGame().get();
        ViewGroup balloons = game.findViewById(R.id.layout_balloon);
        ImageView balloon = (ImageView) ((ViewGroup) balloons.getChildAt(0)).getChildAt(0);
        // Balloons have no image until the round ends.
        assertNull(balloon.getDrawable());
        finishRound(game);
        assertNotNull(balloon.getDrawable());
        // Once the round is over, the balloons have their pictures and their layout is no longer
        // shown; tapping a balloon makes it invisible.
        assertFalse(balloons.isShown());
        balloon.performClick();
        assertEquals(View.INVISIBLE, balloon.getVisibility());
        View next = game.findViewById(R.id.next_practice);
        assertTrue(next.isShown());
        tap(next);
        // Next deals a fresh easy round of 8 closed cards.
        assertEquals(8, cards(game).size());
        assertFalse(open(cards(game).get(0)));
    }

    @Test
    public void adScreensComeEveryThirdAndSixthNext() throws Exception {
        Activity game = easyGame().get();
        View next = game.findViewById(R.id.next_practice);
        View skip = game.findViewById(R.id.skip_ad);
        ViewGroup facebookBanner = game.findViewById(R.id.banner_facebook);
        // The game screen starts with a banner ad whose first child reads "Ad".
        assertTrue(facebookBanner.isShown());
        assertEquals("Ad", ((TextView) facebookBanner.getChildAt(0)).getText().toString());
        next.performClick();
        assertFalse(skip.isShown());
        // The second press of next brings up the native ad screen with its skip button, and hides
        // the card grid.
        next.performClick();
        ViewGroup nativeFacebook = game.findViewById(R.id.native_facebook);
        assertTrue(nativeFacebook.isShown() && skip.isShown());
        assertFalse(game.findViewById(R.id.admob_native_large).isShown());
        assertFalse(game.findViewById(R.id.recycler_main).isShown());
        // Skip, followed by an idle, closes the ad and brings the grid back.
        skip.performClick();
        Host.idle(1);
        assertFalse(nativeFacebook.isShown() || skip.isShown());
        assertTrue(game.findViewById(R.id.recycler_main).isShown());
        next.performClick();
        next.performClick();
        // Two presses later the skip button shows again and next is hidden.
        assertTrue(skip.isShown());
        assertFalse(next.isShown());
    }

    @Test
    public void backReturnsToStartScreen() throws Exception {
        Activity game = easyGame().get();
        game.findViewById(R.id.back_main_imageview).performClick();
        // Back leaves by finishing the game screen.
        assertTrue(game.isFinishing());
    }

    // The rules that the game rests on.

    @Test
    public void thirdTapWhileTwoOpenIsIgnored() throws Exception {
        Activity game = easyGame().get();
        View[] different = mismatch(game);
        List<View> others = cards(game);
        others.removeAll(Arrays.asList(different));
        // The third card, tapped while two different cards are open, stays clickable and closed.
        tap(different[0], different[1], others.get(0));
        assertTrue(others.get(0).isClickable());
        assertFalse(open(others.get(0)));
    }

    @Test
    public void matchedCardStaysOpenWhenRebound() throws Exception {
        Activity game = easyGame().get();
        View[] same = pair(game, 0);
        tap(same);
        RecyclerView grid = game.findViewById(R.id.recycler_main);
        RecyclerView.Adapter adapter = grid.getAdapter();
        // A fresh holder is bound at the matched card's adapter position, taken from its
        // key_position tag, and must keep the cover invisible. This means a matched card does not
        // come back covered when its view is rebound.
        RecyclerView.ViewHolder card = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(card, (int) same[0].getTag(R.string.key_position));
        assertEquals(View.INVISIBLE, ((FrameLayout) card.itemView).getChildAt(1).getVisibility());
    }

    @Test
    public void nextWaitsWhilePausedThenShowsOnResume() throws Exception {
        ActivityController<MainActivity> controller = easyGame();
        Activity game = controller.get();
        // Three pairs are matched. The fourth and last pair is then tapped without idling, and the
        // screen is paused before its delayed steps can run.
        for (int i = 1; i < 4; i++) {
            tap(pair(game, 0));
        }
        View[] last = pair(game, 0);
        last[0].performClick();
        last[1].performClick();
        controller.pause();
        // After six seconds paused, the last card stays disabled and next is still not visible;
        // after resuming and one more second, next shows.
        Host.idle(6);
        assertFalse(last[1].isEnabled());
        assertNotEquals(View.VISIBLE, game.findViewById(R.id.next_practice).getVisibility());
        controller.resume();
        Host.idle(1);
        assertTrue(game.findViewById(R.id.next_practice).isShown());
    }
}
