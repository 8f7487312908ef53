package com.daltavia.business.gift.download;

/**
 * Binding mapper of a module that declares no binding layouts of its own: it maps no layout and
 * names no variable beyond those of the base adapters.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
