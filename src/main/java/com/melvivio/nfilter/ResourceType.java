package com.melvivio.nfilter;

/**
 * Android resource types for Resources.getIdentifier: getResourceId passes name(),
 * so each constant is named as the resource type (as R.drawable, R.id, R.layout).
 */
public enum ResourceType {
    drawable,
    id,
    layout
}
