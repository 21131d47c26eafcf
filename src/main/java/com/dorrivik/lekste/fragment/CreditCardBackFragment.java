/*
 * Back face of a credit card view, showing the CVV one character per TextView. Once the activity
 * is created it collects every TextView under cardCvvLayout in layout order, and writeCardCvv
 * fills them in that order. Its flip animator reports to the parent CreditCardFragment: flipping
 * starts when this face begins to leave and ends when this face finishes entering.
 */
package com.dorrivik.lekste.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

import java.util.ArrayList;
import java.util.List;

public class CreditCardBackFragment extends Fragment {

    @BindView(R.id.card_cvv_layout)
    LinearLayout cardCvvLayout;

    /**
     * Filled depth-first in layout order, so index i shows CVV character i.
     */
    private List<TextView> cardCvv = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_back, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared first so that a re-created view does not add a second set of slots to the list.
        cardCvv.clear();
        findTextViews(cardCvvLayout, cardCvv);
    }

    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnim) {
        // Zero means no animation resource was given; returning null leaves the transition to its
        // default.
        if (nextAnim == 0) {
            return null;
        }

        final Animator animator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
        if (animator != null) {
            // The cast assumes the parent fragment is a CreditCardFragment.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (!enter) {
                        ((CreditCardFragment)getParentFragment()).setFlipping(true);
                    }
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (enter) {
                        ((CreditCardFragment)getParentFragment()).setFlipping(false);
                    }
                }
            });
        }
        return animator;
    }

    /**
     * With four slots and a cvv of 1, 2, 3, the first three slots show those characters and the
     * fourth is emptied and hidden; characters beyond the slot count are dropped, and before
     * onActivityCreated the list is empty so nothing is shown.
     */
    public void writeCardCvv(char[] cvv){
        for(int i = 0; i < cardCvv.size(); i++){
            TextView tv = cardCvv.get(i);
            if(i < cvv.length){
                tv.setText(String.valueOf(cvv[i]));
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setText("");
                tv.setVisibility(View.GONE);
            }
        }
    }

    private void findTextViews(ViewGroup viewGroup, List<TextView> textViews){
        for(int i = 0; i < viewGroup.getChildCount(); i++){
            View view = viewGroup.getChildAt(i);
            // Nested groups are searched recursively, so TextViews at any depth under the layout
            // are collected.
            if(view instanceof ViewGroup) {
                findTextViews((ViewGroup)view, textViews);
            } else if(view instanceof TextView) {
                textViews.add((TextView) view);
            }
        }
    }
}
