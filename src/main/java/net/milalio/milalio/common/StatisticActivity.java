package net.milalio.milalio.common;

/**
 * A screen with a title bar whose page is tracked like every base activity's.
 */
public class StatisticActivity extends NavigationActivity {
}
