// Stand-in for recyclerview-animators (served only in forms that do not fit the support
// library): rows fade in from the given alpha.
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;

public class AlphaInAnimationAdapter extends AnimationAdapter {

    private final float from;

    public AlphaInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this(adapter, 0f);
    }

    public AlphaInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, float from) {
        super(adapter);
        this.from = from;
    }

    @Override
    protected void animate(RecyclerView.ViewHolder holder, int duration) {
        holder.itemView.setAlpha(from);
        holder.itemView.animate().alpha(1f).setDuration(duration).start();
    }
}
