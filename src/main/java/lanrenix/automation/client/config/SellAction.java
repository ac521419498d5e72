package lanrenix.automation.client.config;

/** What should happen to a matching inventory item. */
public enum SellAction {
    SELL("Sell", "Moved into the /sell menu"),
    AUCTION("Auction", "Listed via /ah sell from your hand");

    public final String label;
    public final String description;

    SellAction(String label, String description) {
        this.label = label;
        this.description = description;
    }
}
