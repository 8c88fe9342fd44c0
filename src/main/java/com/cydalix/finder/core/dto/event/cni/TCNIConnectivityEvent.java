package com.cydalix.finder.core.dto.event.cni;

import com.cydalix.finder.core.dto.event.TAssetEvent;

/**
 * A change of the asset phone's connectivity, reported by the CNI feature.
 */
public class TCNIConnectivityEvent extends TAssetEvent {
}
