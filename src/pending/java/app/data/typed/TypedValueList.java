/*
 * A List that passes most operations to its items list and carries a transient value and Type
 * alongside. Java deserialization first tries an ObjectStreamHook stream. If the hook is
 * unavailable or disabled, or reports the stream inactive, it reads with the default mechanism and
 * registers the class name of each non-null item with ClassRegistry. set differs from a plain list
 * by growing the list instead of failing on indexes past the end.
 */
package app.data.typed;

import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import parser.ClassRegistry;
import util.ValueConverter;

public class TypedValueList extends TypedValueBase implements List<Object>, Cloneable, RandomAccess, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Backing list; with the list constructor it is the caller's own list, so changes show in
     * both.
     */
    public final List<Object> items;
    /**
     * value and type are transient, so they are lost on serialization and are not copied by clone.
     */
    public transient Object value;
    public transient Type type;

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The hook is installed before its static stream and disabled flag are read.
        ObjectStreamHook.install();
        final ObjectInputStream hook;
        if (ObjectStreamHook.hookStream != null && !ObjectStreamHook.disabled) {
            hook = new ObjectStreamHook(in);
        } else {
            hook = null;
        }
        if (hook != null) {
            try {
                hook.defaultReadObject();
                // A successful hook read returns here, so item classes are registered only on the
                // fallback path.
                return;
            } catch (NotActiveException e) {
                //fall back
            }
        }
        in.defaultReadObject();

        for (Object item : items) {
            if (item != null) {
                ClassRegistry.instance.register(item.getClass().getName(), null);
            }
        }
    }

    public TypedValueList() {
        items = new ArrayList();
    }

    public TypedValueList(int initialCapacity) {
        items = new ArrayList(initialCapacity);
    }

    public TypedValueList(List<Object> itemArray) {
        this.items = itemArray;
    }

    public Type getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public Integer getInteger(int index) {
        // Conversion of the element is left to ValueConverter; an out-of-range index fails in the
        // underlying list's get.
        return ValueConverter.toInteger(get(index));
    }

    @Override
    public boolean add(Object object) {
        return items.add(object);
    }

    @Override
    public void add(int index, Object object) {
        items.add(index, object);
    }

    @Override
    public boolean addAll(Collection<? extends Object> collection) {
        return items.addAll(collection);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Object> collection) {
        return items.addAll(index, collection);
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public Object clone() {
        // Shallow copy: a new ArrayList of the same element references, without value or type.
        return new TypedValueList(new ArrayList(items));
    }

    @Override
    public boolean contains(Object object) {
        return items.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return items.containsAll(collection);
    }

    @Override
    public boolean equals(Object object) {
        // Equality and hash come from the items list alone; value and type take no part.
        return items.equals(object);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    @Override
    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator<Object> iterator() {
        return items.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return items.lastIndexOf(object);
    }

    @Override
    public ListIterator<Object> listIterator() {
        return items.listIterator();
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return items.listIterator(index);
    }

    @Override
    public Object remove(int index) {
        return items.remove(index);
    }

    @Override
    public boolean remove(Object object) {
        return items.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return items.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return items.retainAll(collection);
    }

    @Override
    public Object set(int index, Object object) {
        // Index -1 appends, and an index at or beyond size pads with nulls and then appends; both
        // cases return null instead of an old element. For example, with size 2, set(5, x) adds
        // nulls at 2, 3 and 4 and x at 5, giving size 6.
        if (index == -1) {
            items.add(object);
        } else if (items.size() <= index) {
            for (int i = items.size(); i < index; i++) {
                items.add(null);
            }
            items.add(object);
        } else {
            // In-range indexes replace normally and return the previous element.
            return items.set(index, object);
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public List<Object> subList(int startIndex, int endIndex) {
        return items.subList(startIndex, endIndex);
    }

    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return items.toArray(array);
    }

    public Long getLong(int index) {
        Object value = get(index);
        return ValueConverter.toLong(value);
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
