/*
 * An immutable list that reads a window of a shared Object array: its elements are e[c] through
 * e[c + d - 1]. Every read turns a list index i into array slot i + c. This covers get, iteration,
 * searching, equality, hashing and printing. Sublists made by e_4 reuse the same array with a
 * shifted offset and a shorter length, so nothing is copied. The list iterator keeps its own
 * cursor and reads through get, so it obeys the same bounds.
 */
package com.google.common.collect;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import javax.annotation.Nullable;

@GwtCompatible(serializable = true)
public final class RegularImmutableList<E> extends ImmutableList<E> {
    // Backing array, shared with sublists.
    public final transient Object[] e;
    // Number of elements in this list.
    public final transient int d;
    // Index in e of the first element.
    public final transient int c;

    /**
     * The array is stored as given and is not checked here, so offset and offset + length must lie
     * within it.
     */
    public RegularImmutableList(Object[] array, int offset, int length) {
        this.c = offset;
        this.d = length;
        this.e = array;
    }

    /**
     * Static size accessor that the anonymous list iterator below uses to read d.
     */
    public static int f(RegularImmutableList list) {
        return list.d;
    }

    @Override
    public E get(int index) {
        Preconditions.d(index, this.d);
        // Shifts into the window: with c = 3, index 2 reads e[5].
        return (E) this.e[index + this.c];
    }

    @Override
    public boolean isEmpty() {
        // Answers false without looking at d, since e_4 never builds a zero-length instance and
        // returns ImmutableList.of() for an empty range.
        return false;
    }

    @Override
    public UnmodifiableIterator<E> iterator() {
        return (UnmodifiableIterator<E>) Iterators.forArray(this.e, this.c, this.d);
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) != -1;
    }

    @Override
    public ImmutableList<E> e_4(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.d);
        if (fromIndex == toIndex) {
            return ImmutableList.of();
        }
        return new RegularImmutableList(this.e, this.c + fromIndex, toIndex - fromIndex);
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        // Delegates so that subList gets the same array-sharing result.
        return e_4(fromIndex, toIndex);
    }

    @Override
    public int size() {
        return this.d;
    }

    @Override
    public Object[] toArray() {
        Object[] result = new Object[size()];
        // Copies only the window, starting at slot c, into a fresh array of exactly d slots.
        System.arraycopy(this.e, this.c, result, 0, this.d);
        return result;
    }

    @Override
    public <T> T[] toArray(T[] other) {
        int length = other.length;
        int size = this.d;
        // If the array passed in is too short, it is replaced through ObjectArrays.b before the
        // copy.
        if (length < size) {
            other = ObjectArrays.b(other, size);
        } else if (other.length > size) {
            // If the array is longer, the slot right after the last element is set to null, as
            // List.toArray requires. For example, length 5 and size 3 nulls other[3].
            other[size] = null;
        }
        System.arraycopy(this.e, this.c, other, 0, this.d);
        return other;
    }

    @Override
    public int indexOf(Object obj) {
        // A null argument returns -1 at once, because the loop calls equals on the stored element.
        if (obj != null) {
            for (int i = this.c; i < this.c + this.d; i++) {
                if (this.e[i].equals(obj)) {
                    // Converts the array slot back to a list index: with c = 4, a match at i = 6
                    // returns 2.
                    return i - this.c;
                }
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object obj) {
        if (obj != null) {
            // Scans from the end of the window backwards, so the first hit is the last occurrence.
            for (int i = (this.c + this.d) - 1; i >= this.c; i--) {
                if (this.e[i].equals(obj)) {
                    return i - this.c;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        // Any List may compare equal, following the List equality contract, not only other
        // immutable lists.
        if (!(obj instanceof List)) {
            return false;
        }
        List list = (List) obj;
        if (size() != list.size()) {
            return false;
        }
        int index = this.c;
        // Fast path: the sizes already match, so both windows are walked by array index in step,
        // with no iterator.
        if (obj instanceof RegularImmutableList) {
            RegularImmutableList other = (RegularImmutableList) obj;
            for (int otherIndex = other.c; otherIndex < other.c + other.d; otherIndex++) {
                Object[] array = this.e;
                int next = index + 1;
                if (!array[index].equals(other.e[otherIndex])) {
                    return false;
                }
                index = next;
            }
        } else {
            for (Object element : list) {
                Object[] array = this.e;
                int next = index + 1;
                if (!array[index].equals(element)) {
                    return false;
                }
                index = next;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (int i = this.c; i < this.c + this.d; i++) {
            // Uses the List.hashCode formula, so the result matches any other list holding the
            // same elements in the same order.
            hash = (hash * 31) + this.e[i].hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        // Presizes the builder at 16 characters per element.
        StringBuilder builder = new StringBuilder(size() * 16);
        builder.append('[');
        // The first element is appended before the loop, so ", " only goes between elements. This
        // relies on the window holding at least one element.
        builder.append(this.e[this.c]);
        for (int i = this.c + 1; i < this.c + this.d; i++) {
            builder.append(", ");
            builder.append(this.e[i]);
        }
        return builder.append(']').toString();
    }

    @Override
    public ListIterator<E> listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator<E> listIterator(final int start) {
        Preconditions.h(start, this.d);
        return new ListIterator<E>() {
            // The cursor sits between elements: next reads index position and previous reads index
            // position - 1.
            public int position = start;

            @Override
            public void add(E o) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean hasNext() {
                return position < RegularImmutableList.f(RegularImmutableList.this);
            }

            @Override
            public boolean hasPrevious() {
                return position > 0;
            }

            @Override
            public E next() {
                E element;
                try {
                    // An IndexOutOfBoundsException from get becomes NoSuchElementException, as
                    // ListIterator.next specifies; position only moves after a successful read.
                    element = RegularImmutableList.this.get(position);
                } catch (IndexOutOfBoundsException ex) {
                    throw new NoSuchElementException();
                }
                position++;
                return element;
            }

            @Override
            public int nextIndex() {
                return position;
            }

            @Override
            public E previous() {
                E element;
                try {
                    // Same translation for moving backwards; at position 0 the read of index -1
                    // fails and the cursor stays put.
                    element = RegularImmutableList.this.get(position - 1);
                } catch (IndexOutOfBoundsException ex) {
                    throw new NoSuchElementException();
                }
                position--;
                return element;
            }

            @Override
            public int previousIndex() {
                return position - 1;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public void set(E o) {
                throw new UnsupportedOperationException();
            }
        };
    }
}
