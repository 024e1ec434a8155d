// Stand-in for Realm's RealmObject (in-memory Realm replacement): the base class of stored models.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
