/*
 * Decides whether a menu category or product matches a search query set beforehand with setQuery,
 * and lets everything through when the query is null or empty. For a category it removes
 * non-matching products from the category's own product list and keeps the category only if some
 * remain, so evaluating changes the data passed in.
 */
package com.dorrivik.lekste.util;

import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductCategory;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.lang3.StringUtils;

public class MenuFilter implements Predicate
{
    private String mQuery;

    @Override
    public boolean evaluate(Object object)
    {
        if (StringUtils.isEmpty(mQuery)) {
            return true;
        }

        if (object instanceof ProductCategory) {
            ProductCategory category = (ProductCategory) object;
            List<Product> products = category.getProducts();
            Iterator<Product> iterator = products.iterator();
            while (iterator.hasNext()) {
                Product product = iterator.next();
                if (!contains(product.getName(), mQuery) && !containsPhrase(product.getDescription(), mQuery)) {
                    iterator.remove();
                }
            }
            return products.size() > 0;
        }

        if (object instanceof Product) {
            Product product = (Product) object;
            return contains(product.getName(), mQuery) || containsPhrase(product.getDescription(), mQuery);
        }

        return false;
    }

    public void setQuery(String query)
    {
        mQuery = query;
    }

    private boolean contains(String name, String query)
    {
        // Every space-separated word must appear in the name, in any order: "chicken soup" matches
        // "Soup with chicken".
        String[] splitQueries = query.split(" ");
        for (String q : splitQueries) {
            if (!containsPhrase(name, q)) {
                return false;
            }
        }

        return true;
    }

    private boolean containsPhrase(String name, String query)
    {
        // The match ignores case, and only the query is trimmed.
        return name.toLowerCase().contains(query.toLowerCase().trim());
    }
}
