/*
 * Stand-in for Realm (io.realm), not the library: the base class of the objects this app stores.
 * Stored objects are kept with plain Java serialization, hence Serializable.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
