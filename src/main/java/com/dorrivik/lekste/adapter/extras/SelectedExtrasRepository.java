/*
 * Holds the extras the user has picked, keyed by extra group in a multimap that allows several
 * extras per group. Changes made through clear, onItemSelected and an accepted onItemChecked
 * publish the repository itself on a PublishSubject, so subscribers can recompute values such as
 * the price. Only subscribers present at that moment receive it.
 */
package com.dorrivik.lekste.adapter.extras;

import android.support.v4.util.Pair;

import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductExtraGroup;

import io.reactivex.subjects.PublishSubject;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

public class SelectedExtrasRepository {

    private PublishSubject<SelectedExtrasRepository> mSelectionObservable = PublishSubject.create();

    private MultiValuedMap<ProductExtraGroup, ProductExtra> mSelectedExtras = new ArrayListValuedHashMap<>();

    public MultiValuedMap<ProductExtraGroup, ProductExtra> getSelectedExtras() {
        return mSelectedExtras;
    }

    public PublishSubject<SelectedExtrasRepository> getSelectionsObservable() {
        return mSelectionObservable;
    }

    public boolean isEmpty() {
        return mSelectedExtras.isEmpty();
    }

    public void clear() {
        mSelectedExtras.clear();
        mSelectionObservable.onNext(this);
    }

    public Collection<ProductExtra> getSelectedExtrasItems() {
        return mSelectedExtras.values();
    }

    public List<ProductExtra> getAvailableGroupExtras(ProductExtraGroup group) {
        // The cast relies on the map being list-valued. get gives an empty list, not null, for a
        // group with no picks.
        return (List<ProductExtra>) mSelectedExtras.get(group);
    }

    public boolean isGroupSelected(ProductExtraGroup group) {
        return mSelectedExtras.containsKey(group);
    }

    public boolean isGroupItemSelected(Pair<ProductExtraGroup, ProductExtra> id) {
        return mSelectedExtras.containsMapping(id.first, id.second);
    }

    public int getSelectedGroupItemsCount(ProductExtraGroup group) {
        return mSelectedExtras.get(group).size();
    }

    public boolean matchesCapacity(Pair<ProductExtraGroup, ProductExtra> id) {
        if (id.first.getSelectionLimit() == 0) {
            // 0 means unlimited
            return true;
        }

        // Counts the item about to be added: with limit 2 and one pick, 1 + 1 = 2 is allowed,
        // while a further pick makes 3 and is refused.
        int selectedItemsCount = mSelectedExtras.get((id.first)).size() + 1;
        return !(selectedItemsCount > id.first.getSelectionLimit());
    }

    public String getGroupTitle(ProductExtraGroup group) {
        StringBuilder builder = new StringBuilder();
        builder.append(group.getName());

        List<ProductExtra> selectedItems = getAvailableGroupExtras(group);
        // A group named G with picks a and b gives "G - a, b"; with no picks the title is just the
        // name.
        if (selectedItems.size() > 0) {
            builder.append(" - ");
            for (int i = 0; i < selectedItems.size(); i++) {
                builder.append(selectedItems.get(i).getName());
                if (i < (selectedItems.size() - 1)) {
                    builder.append(", ");
                }
            }
        }

        return builder.toString();
    }

    public void onItemSelected(Pair<ProductExtraGroup, ProductExtra> id) {
        // Any earlier pick in the group is dropped before the new one is stored, so a
        // single-choice group keeps exactly one extra.
        if (mSelectedExtras.containsKey(id.first)) {
            mSelectedExtras.remove(id.first);
        }
        mSelectedExtras.put(id.first, id.second);

        mSelectionObservable.onNext(this);
    }

    public boolean onItemChecked(Pair<ProductExtraGroup, ProductExtra> id, boolean isChecked) {
        if (isChecked) {
            // A duplicate or over-limit check returns false without publishing. An uncheck removes
            // the pair if present and always publishes.
            if (isGroupItemSelected(id) || !matchesCapacity(id)) {
                return false;
            }
            mSelectedExtras.put(id.first, id.second);
        } else {
            mSelectedExtras.removeMapping(id.first, id.second);
        }

        mSelectionObservable.onNext(this);
        return true;
    }
}
