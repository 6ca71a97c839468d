package net.milalio.milalio.common;

public class BaseStatisticAdapterFragment extends BaseFragment {


}
