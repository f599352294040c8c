/*
 * Declares the auction house config spec and, on each ModConfigEvent it receives, copies its
 * values into plain public static fields that other code reads, such as the tax rate used by
 * AuctionHouseService. All entries are defined on one shared builder in field order, and SPEC is
 * built only after them. The static fields hold hard-coded defaults until onLoad first runs.
 */
package org.test.ah;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "ah", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.ConfigValue<String> CURRENCY_ITEM = BUILDER
            .comment("Currency item used by the auction house (example: cursedfate:jujutsu_token)")
            .define("currencyItem", "cursedfate:jujutsu_token");

    private static final ForgeConfigSpec.DoubleValue LISTING_TAX_PERCENT = BUILDER
            .comment("Listing tax percentage charged when creating a listing. Rounded up.")
            .defineInRange("listingTaxPercent", 5.0D, 0.0D, 100.0D);

    /**
     * The validator accepts only positive Integer elements. An empty list is allowed here; onLoad
     * replaces it with a fallback.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> DURATION_MINUTES = BUILDER
            .comment("Selectable listing durations in minutes.")
            .defineListAllowEmpty(
                    "durationMinutes",
                    List.of(30, 60, 180, 720, 1440),
                    value -> value instanceof Integer number && number > 0
            );

    private static final ForgeConfigSpec.LongValue DEFAULT_PRICE = BUILDER
            .comment("Default starting price shown in listing creation.")
            .defineInRange("defaultPrice", 60L, 1L, Long.MAX_VALUE);

    private static final ForgeConfigSpec.LongValue PRICE_STEP_SMALL = BUILDER
            .comment("Small + and - step used in the create menu.")
            .defineInRange("priceStepSmall", 1L, 1L, Long.MAX_VALUE);

    private static final ForgeConfigSpec.LongValue PRICE_STEP_LARGE = BUILDER
            .comment("Large + and - step used in the create menu.")
            .defineInRange("priceStepLarge", 10L, 1L, Long.MAX_VALUE);

    /**
     * Built after every define call above. An entry defined below this line would not be part of
     * SPEC.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * These defaults match the spec defaults, so code that reads them before the first load sees
     * the same values.
     */
    public static String currencyItem = "cursedfate:jujutsu_token";
    public static double listingTaxPercent = 5.0D;
    public static List<Integer> durationMinutes = List.of(30, 60, 180, 720, 1440);
    public static long defaultPrice = 60L;
    public static long priceStepSmall = 1L;
    public static long priceStepLarge = 10L;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        currencyItem = CURRENCY_ITEM.get();
        listingTaxPercent = LISTING_TAX_PERCENT.get();
        defaultPrice = DEFAULT_PRICE.get();
        priceStepSmall = PRICE_STEP_SMALL.get();
        priceStepLarge = PRICE_STEP_LARGE.get();

        // Filters again for null or non-positive values and falls back to a single 60-minute
        // option, so durationMinutes is never empty: a configured empty list becomes [60].
        List<Integer> loadedDurations = new ArrayList<>();
        for (Integer value : DURATION_MINUTES.get()) {
            if (value != null && value > 0) {
                loadedDurations.add(value);
            }
        }
        if (loadedDurations.isEmpty()) {
            loadedDurations.add(60);
        }

        // The list is replaced as a whole rather than changed in place; the initial default is an
        // immutable List.of.
        durationMinutes = loadedDurations;
    }
}
