/*
 * Shows one restaurant product and puts it, with the chosen version, extras, quantity, comment and
 * "belongs to" name, into the shared Basket. onCreate reads the product and restaurant from the
 * intent, fills header, optional delivery warning, description and price range, and picks a
 * default version. Confirming either adds straight away when there is nothing to choose or opens
 * ExtrasFragment. onProductExtrasSelected stores a chosen version and extras and then adds. Every
 * version, extras or quantity change recomputes mTotalSum through updateSum. A closed restaurant
 * hides the content and blocks adding.
 */
package com.dorrivik.lekste.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.utility.ViewUtil;
import apputils.library.widget.CustomSnackbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductExtraGroup;
import com.dorrivik.lekste.domain.ProductVersion;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.fragment.ExtrasFragment;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.Anim;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;
import com.dorrivik.lekste.widget.QuantityView;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;
import org.apache.commons.lang3.StringUtils;

public class ProductActivity extends AbstractActivity implements QuantityView.OnQuantityChangedListener,
        CustomDialog.OnSelectedListener {

    /**
     * Keys of the intent extras read in onCreate and addToBasket. The restaurant itself is read
     * under the literal key "restaurant_extra".
     */
    public static final String PRODUCT_EXTRA = "product_extra";
    public static final String PRODUCT_VERSION_EXTRA = "product_version_extra";
    public static final String DELIVERY_WARNING = "delivery_warning";
    public static final String RESTAURANT_CLOSED = "restaurant_closed";
    private static final String TAG = ProductActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.header_image)
    ImageView mHeaderImage;
    @BindView(R.id.delivery_warning)
    TextView mDeliveryWarning;
    @BindView(R.id.item_title)
    TextView mTitle;
    @BindView(R.id.item_description)
    TextView mDescription;
    @BindView(R.id.item_description_arrow)
    ImageView mItemDescriptionArrow;
    @BindView(R.id.item_price)
    TextView mPrice;
    @BindView(R.id.comment)
    EditText comment;
    @BindView(R.id.preliminary_total)
    TextView mPreliminaryTotal;
    @BindView(R.id.belongs_to)
    EditText belongsTo;
    @BindView(R.id.quantity_view)
    QuantityView mQuantityView;
    @BindView(R.id.expandable_part)
    LinearLayout mBelongsToExpandable;
    @BindView(R.id.expiry_warning)
    LinearLayout expiryWarning;
    @BindView(R.id.toolbar_layout)
    LinearLayout toolbarLayout;

    private Product mProduct;
    private ProductVersion mSelectedVersion;
    private Restaurant mRestaurant;
    /**
     * Extras grouped by their extra group. onProductExtrasSelected replaces the whole map,
     * updateSum sums its values and addOrder passes the values to the order item.
     */
    private MultiValuedMap<ProductExtraGroup, ProductExtra> mSelectedExtras = new ArrayListValuedHashMap<>();
    private Basket mBasket = Basket.getInstance();
    /**
     * State of the "belongs to" section toggled by expandCollapse, starting collapsed.
     */
    private boolean isExpanded = false;
    /**
     * Price of the selected version plus its extras, times the quantity. It stays 0 while no
     * version is selected.
     */
    private double mTotalSum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.changeLanguage(this);
        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);

        // Both objects must be present, since later lines call methods on them without null
        // checks.
        mProduct = (Product) getIntent().getSerializableExtra(PRODUCT_EXTRA);
        mRestaurant = (Restaurant) getIntent().getSerializableExtra("restaurant_extra");
        SpannableStringBuilder builder = null;
        // Without the warning extra, builder stays null. StringUtils.isEmpty treats null as empty,
        // so the warning block below is skipped.
        if (getIntent().hasExtra(DELIVERY_WARNING)) {
            String string = getIntent().getStringExtra(DELIVERY_WARNING);
            builder = new SpannableStringBuilder(string);
        }

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mQuantityView.setOnQuantityChangedListener(this);

        mTitle.setText(mProduct.getFullName());
        Utils.loadBitmap(mHeaderImage, mProduct.getImage(), Utils.getOptimalSize(this, false, false), false, 0, false);

        // Runs ViewUtil.spanAll for each localized range word and weekday name, then reveals the
        // warning row. Otherwise the row keeps its layout visibility.
        if (!StringUtils.isEmpty(builder)) {
            ViewUtil.spanAll(builder, getString(R.string.from));
            ViewUtil.spanAll(builder, getString(R.string.to));
            ViewUtil.spanAll(builder, getString(R.string.sunday));
            ViewUtil.spanAll(builder, getString(R.string.monday));
            ViewUtil.spanAll(builder, getString(R.string.tuesday));
            ViewUtil.spanAll(builder, getString(R.string.wednesday));
            ViewUtil.spanAll(builder, getString(R.string.thursday));
            ViewUtil.spanAll(builder, getString(R.string.friday));
            ViewUtil.spanAll(builder, getString(R.string.saturday));
            ViewUtil.spanAll(builder, getString(R.string.all_days));

            expiryWarning.setVisibility(View.VISIBLE);
            mDeliveryWarning.setText(builder);
        }

        // Posted so the toolbar layout has been laid out before its height is read. That height
        // becomes the header image margin.
        mHeaderImage.post(new Runnable() {
            @Override
            public void run() {
                int toolbarHeight = toolbarLayout.getHeight();
                ViewUtil.setViewMargin(mHeaderImage, toolbarHeight);
            }
        });

        // Whether the text is ellipsized is only known after layout, hence the global layout
        // listener. Only cut-off text gets the tap-to-expand behaviour.
        if (!mProduct.getDescription().isEmpty()) {
            mDescription.setText(mProduct.getDescription());
            ViewTreeObserver observer = mDescription.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    boolean isDescriptionEllipsized = Utils.isTextEllipsized(mDescription);
                    if (isDescriptionEllipsized) {
                        setExpandItemDescriptionListener();
                    }
                }
            });
        } else {
            mDescription.setVisibility(View.GONE);
        }

        mPrice.setText(Utils.formatAmount(mProduct.getPriceMinimum(), mProduct.getPriceMaximum(),
                mRestaurant.getCurrency()));
        // With no versions the default is null. updateSum then leaves the preliminary total
        // untouched and addToBasket refuses with a snackbar.
        mSelectedVersion = getDefaultVersion(mProduct);
        updateSum();
        // Hides the product content and shows the closed message. addToBasket checks the same
        // flag, so nothing can be added.
        if (getIntent().getBooleanExtra(RESTAURANT_CLOSED, false)) {
            findViewById(R.id.content).setVisibility(View.GONE);
            findViewById(R.id.closed_message).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        Analytics.logScreen(this, Analytics.PRODUCT_SELECTION);
        super.onResume();
    }

    @Override
    public void setupToggle(boolean enable) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Going through onBackPressed means an ExtrasFragment on the back stack is popped
                // first, rather than the activity closing.
                ProductActivity.this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    public Restaurant getRestaurant() {
        return mRestaurant;
    }

    /**
     * The passed view must contain a child with ID arrow. The arrow turns −180 on expand and +180
     * on collapse, so it stays in step with isExpanded.
     */
    public void expandCollapse(View view) {
        if (isExpanded) {
            Anim.collapse(mBelongsToExpandable);
            view.findViewById(R.id.arrow).animate().rotationBy(180).setDuration(300).start();
            isExpanded = false;
        } else {
            Anim.expand(mBelongsToExpandable);
            view.findViewById(R.id.arrow).animate().rotationBy(-180).setDuration(300).start();
            isExpanded = true;
        }
    }

    /**
     * Replaces the whole content area and adds to the back stack, so Back returns to the product
     * view. The current quantity is handed to the fragment.
     */
    public void showExtrasSelection() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.quick_fade_in, R.anim.quick_fade_out,
                        R.anim.quick_fade_in, R.anim.quick_fade_out)
                .replace(android.R.id.content,
                        ExtrasFragment.newInstance(mProduct, mQuantityView.getQuantity()))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Example: one version whose extra group list is empty goes straight to the basket. Two
     * versions, or one version with any extra group, opens the selection screen.
     */
    public void confirmButtonClick(View view) {
        //If there are no versions, or 1 version and 0 extras, we add to basket directly
        if (mProduct.getProductVersions().size() == 0 ||
                (mProduct.getProductVersions().size() == 1 &&
                        mProduct.getProductVersions().get(0).getProductExtraGroups().size() == 0)) {
            addToBasket(view);
        } else {
            //opens the fragment extras selection
            showExtrasSelection();
        }
    }

    /**
     * Replaces rather than merges the earlier selection. updateSum runs before addToBasket so the
     * order item gets the new total. The root content view anchors any snackbar.
     */
    public void onProductExtrasSelected(ProductVersion version, MultiValuedMap<ProductExtraGroup, ProductExtra> productExtras) {
        mSelectedVersion = version;
        mSelectedExtras.clear();
        mSelectedExtras.putAll(productExtras);
        updateSum();
        addToBasket(findViewById(android.R.id.content));
    }

    /**
     * Add product to basket
     */
    private void addToBasket(View view) {
        // Checks run in order: closed restaurant returns silently, then no version gives a
        // snackbar, then the same restaurant adds directly. A basket holding items from another
        // restaurant asks via a yes/no dialog answered in onYesSelected. Otherwise the basket is
        // taken over for this restaurant.
        if (getIntent().getBooleanExtra(RESTAURANT_CLOSED, false)) {
            return;
        }
        if (mSelectedVersion == null) {
            CustomSnackbar.shortMessage(view, R.string.error_no_version_selected);
        } else if (mBasket.isSameRestaurant(mRestaurant)) {
            addOrder();
        } else if (mBasket.getRestaurant() != null && mBasket.basketHasItems()) {
            CustomDialog.yesNoDialog(R.string.label_warning, R.string.warning_basket_not_empty, false)
                    .show(this);
        } else {
            addOrder(mRestaurant);
        }
    }

    /**
     * Sets the basket's restaurant before adding, so the first item lands in a basket already tied
     * to it.
     */
    private void addOrder(Restaurant restaurant) {
        mBasket.setRestaurant(restaurant);
        addOrder();
    }

    /**
     * Add items to basket
     */
    private void addOrder() {
        //hides the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any view's window token closes the keyboard for this window; the toolbar's is used.
        imm.hideSoftInputFromWindow(mToolbar.getWindowToken(), 0);

        // The name and comment are trimmed. mTotalSum already includes the quantity.
        OrderItem orderItem = OrderItem.from(mQuantityView.getQuantity(), mProduct, mSelectedVersion, mSelectedExtras.values(),
                belongsTo.getText().toString().trim(), comment.getText().toString().trim(), mTotalSum);
        // A false return leaves the activity open with a quantity snackbar. True reports RESULT_OK
        // to the caller and closes.
        if (Basket.getInstance().add(orderItem)) {
            setResult(RESULT_OK);
            finish();
        } else {
            CustomSnackbar.shortMessage(mQuantityView, R.string.quantity_inavlid);
        }
    }

    /**
     * Example: version 8.50 with extras 1.00 and 0.50 at quantity 2 gives (8.50 + 1.00 + 0.50) × 2
     * = 20.00, shown in the restaurant's currency.
     */
    private void updateSum() {
        mTotalSum = 0;
        if (mSelectedVersion != null) {
            mTotalSum += mSelectedVersion.getPrice();
            if (!mSelectedExtras.isEmpty()) {
                for (ProductExtra extra : mSelectedExtras.values()) {
                    mTotalSum += extra.getPrice();
                }
            }
            mTotalSum = mTotalSum * mQuantityView.getQuantity();
            mPreliminaryTotal.setText(Utils.formatAmount(mTotalSum, mRestaurant.getCurrency()));
        }
    }

    @Override
    public void onQuantityChanged(View view, int newQuantity) {
        // The new quantity is not used directly; updateSum reads it back from the quantity view.
        updateSum();
    }

    @Override
    public void onYesSelected(int requestCode, Intent data) {
        Basket.getInstance().clear();
        addOrder(mRestaurant);
    }

    /**
     * Declining leaves the basket and this screen as they are.
     */
    @Override
    public void onNoSelected(int requestCode, Intent data) {

    }

    @Override
    public void onNeutralSelected(int requestCode, Intent data) {

    }

    /**
     * Show the full text in place
     */
    private void setExpandItemDescriptionListener() {
        mDescription.setTag(true);
        mItemDescriptionArrow.setVisibility(View.VISIBLE);

        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mDescription.setClickable(false);
                // At start the tag still holds the pre-tap value. Expanding (true) turns the arrow
                // −180 and collapsing (false) turns it +180. Taps are disabled until the animation
                // ends.
                if (!(boolean) mDescription.getTag()) {
                    mItemDescriptionArrow.animate().rotationBy(180).setDuration(300).start();
                } else {
                    mItemDescriptionArrow.animate().rotationBy(-180).setDuration(300).start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mDescription.setClickable(true);
                // Flipped only at the end, so the tag always reflects the direction of the next
                // tap.
                mDescription.setTag(!(boolean) mDescription.getTag());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        // On every animation frame with a laid-out header, re-reads the toolbar layout height
        // after pending layout. It then reapplies that height as the header margin while the line
        // count changes.
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int headerImageHeight = mHeaderImage.getHeight();
                if (headerImageHeight > 0) {
                    toolbarLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            int toolbarHeight = toolbarLayout.getHeight();
                            ViewUtil.setViewMargin(mHeaderImage, toolbarHeight);
                        }
                    });
                }
            }
        };

        mDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ObjectAnimator drives TextView's maxLines setter. Given one value, it starts
                // from the current maxLines. Example: tag true animates to 50 lines over 600 ms,
                // tag false back to 3.
                final int minLines = 3;
                final int maxLines = 50;
                ObjectAnimator animation = ObjectAnimator.ofInt(v, "maxLines",
                        (Boolean) mDescription.getTag() ? maxLines : minLines);
                animation.addListener(listener);
                animation.addUpdateListener(updateListener);
                animation.setDuration(600);
                animation.start();
            }
        });
    }

    /**
     * Returns the first version flagged default, else the first version. Returns null only when
     * the product has no versions.
     */
    private ProductVersion getDefaultVersion(Product product) {
        for (ProductVersion version : product.getProductVersions()) {
            if (version.getIsDefault()) {
                return version;
            }
        }
        if (product.getProductVersions().isEmpty()) {
            return null;
        }
        return product.getProductVersions().get(0);
    }
}
