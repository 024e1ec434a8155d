// Stand-in for Realm's RealmModel (in-memory Realm replacement): the type of objects Realm stores.
package io.realm;

public interface RealmModel {
}
