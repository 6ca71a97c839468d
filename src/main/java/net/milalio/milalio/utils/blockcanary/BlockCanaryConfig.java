package net.milalio.milalio.utils.blockcanary;

import com.github.moduth.blockcanary.BlockCanaryContext;

/**
 * The app's BlockCanary settings: the library defaults (main-thread blocks over its threshold are
 * logged to its folder).
 */
public class BlockCanaryConfig extends BlockCanaryContext {
}
