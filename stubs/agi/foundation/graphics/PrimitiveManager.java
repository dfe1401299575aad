// Stand-in for the foundation SDK class PrimitiveManager: the primitives in the scene.
package agi.foundation.graphics;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrimitiveManager implements Iterable<Primitive> {
    /**
     * This stub only holds the primitives in a list, whereas the library renders each added
     * primitive in the scene.
     */
    private final List<Primitive> m_primitives = new CopyOnWriteArrayList<>();

    public void add(Primitive primitive) { m_primitives.add(primitive); }

    public void remove(Primitive primitive) { m_primitives.remove(primitive); }

    public boolean contains(Primitive primitive) { return m_primitives.contains(primitive); }

    @Override
    public Iterator<Primitive> iterator() { return m_primitives.iterator(); }
}
