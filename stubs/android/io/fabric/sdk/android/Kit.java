// Stand-in for Fabric (not served): the base type of the kits that Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
