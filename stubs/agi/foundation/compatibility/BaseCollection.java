// Stand-in for the foundation SDK class BaseCollection.
package agi.foundation.compatibility;

import java.util.List;

public class BaseCollection<T> {
    private final List<T> m_items;

    public BaseCollection(List<T> items) { m_items = items; }

    public int size() { return m_items.size(); }

    public T get(int index) { return m_items.get(index); }
}
