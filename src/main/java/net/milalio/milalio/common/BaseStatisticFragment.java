package net.milalio.milalio.common;

/**
 * A fragment whose page is tracked under getPageName(), with BaseFragment's loading dialog and
 * event helpers.
 */
public class BaseStatisticFragment extends BaseFragment {
}
