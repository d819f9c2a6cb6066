/*
 * Runs a memory pairs game on a fixed board of 16 cells, each showing an image under a cover; the
 * player flips two covers to find equal images. Binding hides cells so that 8, 12 or all 16 stay
 * in play, and it tags each shown cell with its position and image resource. A click moves a
 * two-step turn held in count, view1 and view2, and the turn is judged when the second cover's
 * animation ends. Matches are recorded in isCorrect and play applause, then a spoken name; after
 * currentSize/2 matches the FinishGameListener is told. resetView must run after every pair before
 * new clicks are taken.
 */
package com.selvotec.kidsgame.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selvotec.kidsgame.R;
import com.selvotec.kidsgame.base.BaseActivity;
import com.selvotec.kidsgame.common.Utils;
import com.selvotec.kidsgame.interfaces.FinishGameListener;

/**
 * Adapter of main recycler view
 */

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainHolder> {

    private Context context;

    /**
     * Image resource per board position; two positions holding the same id form a pair. Needs an
     * entry for every shown position.
     */
    private int[] images;

    /**
     * String resource ids by position; at the first flipped cell of a match, the id gives the
     * speech file name.
     */
    private int[] names;

    /**
     * Covers flipped in the current turn: 0, 1 or 2. At 2, clicks are ignored until resetView sets
     * it back to 0.
     */
    private int count = 0;

    /**
     * First flipped cell of the turn; it and view2 are null between turns.
     */
    private View view1;

    private View view2;

    /**
     * Cells in the list whatever the level; unused cells are hidden when bound.
     */
    private static final int size = 16;

    /**
     * Cells in play. The values 8 and 12 each pick a hiding pattern, and any other value shows all
     * 16. It also sets how many matches end the game.
     */
    private int currentSize = 8;

    /**
     * Static, so one array is shared by every MainAdapter and replaced with all false by each
     * constructor; keeps matched cells uncovered when they are bound again.
     */
    private static boolean[] isCorrect;

    private FinishGameListener listener;

    private int countCorrect = 0;

    private String language;

    public MainAdapter(Context context, int[] images, int[] names,
                       int currentSize, String language, FinishGameListener listener) {

        this.context = context;

        this.images = images;

        isCorrect = new boolean[size];

        this.currentSize = currentSize;

        this.names = names;

        this.language = language;

        this.listener = listener;
    }

    @Override
    public MainAdapter.MainHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main, parent, false);
        return new MainAdapter.MainHolder(view);
    }

    @Override
    public void onBindViewHolder(final MainAdapter.MainHolder holder, int position) {

        // With 8 cells, positions 1, 2, 4, 7, 8, 11, 13 and 14 are hidden, leaving 0, 3, 5, 6, 9,
        // 10, 12 and 15, which is 4 pairs.
        if (currentSize == 8) {
            if (position == 1 || position == 2 || position == 4 || position == 7
                    || position == 8 || position == 11 || position == 13 || position == 14) {
                holder.rootView.setVisibility(View.GONE);
            } else {
                setData(holder, position);
            }
        } else if (currentSize == 12) {
            // With 12 cells, only positions 0, 3, 12 and 15 are hidden.
            if (position == 0 || position == 3 || position == 15 || position == 12) {
                holder.rootView.setVisibility(View.GONE);
            } else {
                setData(holder, position);
            }
        } else {
            setData(holder, position);
        }

    }

    void setData(MainAdapter.MainHolder holder, int position) {
        try {
            // Position and image id travel on the view itself, so the click handler can compare
            // and record cells from the views alone.
            holder.rootView.setTag(R.string.key_position, position);
            holder.rootView.setTag(R.string.key_value, images[position]);
            holder.contentImage.setImageResource(images[position]);
            // A cell already matched comes back uncovered when it is bound again.
            if (isCorrect[position]) {
                holder.coverImage.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(context, "Error");
        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    class MainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView contentImage;

        ImageView coverImage;

        View rootView;

        MainHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            itemView.setOnClickListener(this);
            contentImage = (ImageView) itemView.findViewById(R.id.content_imageview);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_imageview);
        }

        @Override
        public void onClick(View v) {
            try {
                // Up to two clicks per turn are accepted; later ones wait for resetView.
                if (count < 2) {
                    count++;
                    // Child 1 of the cell's FrameLayout is the cover moved by the top_down
                    // animation, so the item layout must keep that child order.
                    View view = ((FrameLayout) v).getChildAt(1);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.top_down);
                    if (count == 1) {
                        view1 = v;
                        // Making the flipped cell unclickable stops one cell from being taken as
                        // both cards of a pair.
                        view1.setClickable(false);
                    } else {
                        view2 = v;
                        view2.setClickable(false);
                        // Only the second flip gets a listener, so the pair is judged after that
                        // cover has finished opening.
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (count == 2) {
                                    int id1 = (int) view1.getTag(R.string.key_value);
                                    int id2 = (int) view2.getTag(R.string.key_value);
                                    // Cells match when they carry the same image resource id.
                                    if (id1 == id2) {
                                        // Disabled views no longer take clicks, so matched cells
                                        // stay out of play after resetView makes them clickable
                                        // again.
                                        view1.setEnabled(false);
                                        view2.setEnabled(false);

                                        isCorrect[(int) view1.getTag(R.string.key_position)] = true;

                                        isCorrect[(int) view2.getTag(R.string.key_position)] = true;

                                        Animation animBlink = AnimationUtils.loadAnimation(context, R.anim.blink);
                                        view1.startAnimation(animBlink);
                                        view2.startAnimation(animBlink);

                                        // Also counts the match, which may end the game.
                                        playSoundName(context.getString(names[(int) view1.getTag(R.string.key_position)]));

                                        resetView();
                                    } else {
                                        // No match: both covers slide back with bottom_up. The
                                        // turn is reset only when that animation ends, so no new
                                        // flip can start while the covers close.
                                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
                                        View view1 = ((FrameLayout) MainAdapter.this.view1).getChildAt(1);
                                        view1.startAnimation(anim);
                                        View view2 = ((FrameLayout) MainAdapter.this.view2).getChildAt(1);
                                        view2.startAnimation(anim);
                                        anim.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                resetView();
                                                playSoundCoverOpen();
                                                playSoundCoverOpen();
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {

                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                    // Runs for both flips; on the second, it leads to the judging listener above.
                    view.startAnimation(anim);
                    playSoundCoverOpen();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(context, "Error");
            }
        }
    }

    /**
     * Ends a turn. It needs both views set, so it is only reached after a second flip.
     */
    private void resetView() {
        view1.setClickable(true);
        view2.setClickable(true);
        view1 = null;
        view2 = null;
        count = 0;
    }

    /**
     * Each call plays the cover sound on a new thread with its own MediaPlayer, which is released
     * on completion. Nothing plays while SOUND_ON is false.
     */
    private void playSoundCoverOpen() {
        if (BaseActivity.SOUND_ON) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.coverbox_open);
                        mediaPlayer.setLooping(false);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                        });
                        mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private void playSoundName(final String name) {
        // Counting comes before the sound check, so the game still ends with sound off; with
        // currentSize 12, the listener fires on the 6th match.
        countCorrect++;
        if(countCorrect == currentSize/2 && listener != null) {
            listener.onFinished();
        }
        if (BaseActivity.SOUND_ON) {
            try {
                // Applause plays first. Its completion handler starts
                // assets/speech/<language>/<name>.mp3, so the two sounds never overlap.
                final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.aplauz);
                mediaPlayer.setLooping(false);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.stop();
                        mediaPlayer.release();

                        try {
                            MediaPlayer m = new MediaPlayer();
                            AssetFileDescriptor descriptor = context.getAssets().openFd("speech/"
                                    + language + "/" + name + ".mp3");
                            m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                            // The descriptor can be closed once setDataSource has taken its file
                            // descriptor, offset and length.
                            descriptor.close();
                            m.prepare();
                            m.setLooping(false);
                            m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Releases the name player when it finishes; errors while
                                    // opening or playing the asset are only printed.
                                    mp.release();
                                }
                            });
                            m.start();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
