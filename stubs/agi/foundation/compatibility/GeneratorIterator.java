// Stand-in for the foundation SDK class GeneratorIterator: iterates what generate() yields.
package agi.foundation.compatibility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class GeneratorIterator<T> implements Iterable<T> {
    private List<T> m_items;

    protected abstract void generate();

    protected void yield(T item) { m_items.add(item); }

    @Override
    public Iterator<T> iterator() {
        m_items = new ArrayList<>();
        generate();
        return m_items.iterator();
    }
}
