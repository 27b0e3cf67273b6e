/*
 * MainActivity implements it by showing a thank-you snackbar.
 */
package practice;

/**
 * Told when a purchase arrives while no add-features screen listens.
 */
public interface PurchaseRefresher {
    public void refreshPurchases();
}
