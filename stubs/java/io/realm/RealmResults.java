// Stand-in for Realm's RealmResults (in-memory Realm replacement): a live list of a query's matches.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private long version = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    /** Live like Realm's results: re-runs the query after every committed change. */
    private List<E> rows() {
        if (version != Realm.version) {
            rows = query.evaluate();
            version = Realm.version;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }
}
