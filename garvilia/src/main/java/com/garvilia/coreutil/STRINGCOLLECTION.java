package com.garvilia.coreutil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 Specialized String Vector utility class.
 */
public class STRINGCOLLECTION implements List {
//-------------------------------------------------------------------------------
//Declarations
//-------------------------------------------------------------------------------

    private final static boolean DEBUG = false;

    private final static String CLASS = "STRINGCOLLECTION";

    public final static boolean REMOVE_DOUBLES = true;

    private boolean DisallowDoubles = false;

    /**
     * Keys are the strings held while duplicates are disallowed.
     */
    private Hashtable DoublesTable;

    private Vector StringCollection;

    private int MaxItemLength = 0;

//-------------------------------------------------------------------------------
//Constructors - Destructors
//-------------------------------------------------------------------------------

    /**
     Creates an empty string vector that allows duplicates.
     */
    public STRINGCOLLECTION() {
        this.Reset();
    }

    /**
     Creates an empty string vector.

     @param disallowDoubles  whether or not to reject duplicates
     */
    public STRINGCOLLECTION(boolean disallowDoubles) {
        // The cast picks the (String, boolean) constructor; a bare null would match both the
        // String and String[] overloads. A null list adds nothing.
        this((String)null, disallowDoubles);
    }

    /**
     Create a STRINGCOLLECTION from a list of comma separated Strings.

     @param str  list of comma separated Strings
     */
    public STRINGCOLLECTION(String str) {
        this(str, false);
    }

    /**
     Create a STRINGCOLLECTION from a String array

     @param strings  String array
     */
    public STRINGCOLLECTION(String[] strings) {
        this(strings, false);
    }

    public STRINGCOLLECTION(int[] nums) {
        this.Reset();
        for (int i = 0; i < nums.length; i++) {
            // Each int is stored as its decimal text, e.g. -5 becomes "-5".
            this.AddItem("" + nums[i]);
        }
    }

    /**
     Create a STRINGCOLLECTION from existing vector of strings

     @param list  vector of string items
     */
    public STRINGCOLLECTION(Vector list) {
        this.Reset();
        this.Add(list);
    }

    /**
     Creates a string vector from the given list.

     @param str              comma separated list
     @param disallowDoubles  whether or not to reject duplicates
     */
    public STRINGCOLLECTION(String str, boolean disallowDoubles) {
        // The flag must be set before any items are added, so that duplicates in the initial list
        // are filtered. Reset does not touch the flag.
        this.DisallowDoubles = disallowDoubles;
        this.Reset();
        if (str != null) {
            this.AddList(str);
        }
    }

    /**
     Create a STRINGCOLLECTION from a given String array

     @param strings          String array
     @param disallowDoubles  whether or not to reject duplicates
     */
    public STRINGCOLLECTION(String[] strings, boolean disallowDoubles) {
        this.DisallowDoubles = disallowDoubles;
        this.Reset();
        this.Add(strings);
    }

//-------------------------------------------------------------------------------
//Public Methods
//-------------------------------------------------------------------------------

    /**
     Append the specified Object to the end of this list.

     @param obj  object to append to the list
     */
    public boolean add(Object obj) {
        // Returns false when the item was rejected as a duplicate.
        return (this.AddItem(this.ObjectToString(obj)) >= 0);
    }

    /**
     Insert an element at the given index

     @param index  insert position
     @param obj    object to insert
     */
    public void add(int index, Object obj) {
        // A rejected duplicate is dropped without any signal here.
        this.InsertItem(this.ObjectToString(obj), index);
    }

    /**
     Add an enumeration of strings.  Any objects that are not strings are
     ignored.

     @param stringEnum  Enumeration of Strings
     */
    public void Add(Enumeration stringEnum) {
        if (stringEnum != null) {
            while (stringEnum.hasMoreElements()) {
                Object obj = stringEnum.nextElement();
                if (obj != null) {
                    if (obj instanceof String) {
                        this.AddItem((String)obj);
                    }
                }
            }
        }
    }

    /**
     Adds a list of comma separated strings.  Each token/item in the list is
     added.

     @param newItems  list of comma separated strings
     */
    public void Add(String newItems) {
        this.AddList(newItems);
    }

    /**
     Add items in a String array.

     @param newItems  String array
     */
    public void Add(String[] newItems) {
        this.Add(newItems, false);
    }

    /**
     Add items in a String array. Supports an option to skip nulls.

     @param newItems  Array of strings to add to the collection
     @param skipEmpties  will not add null strings
     */
    public void Add(String[] newItems, boolean skipEmpties) {
        if (newItems != null) {
            String item;
            for (int i = 0; i < newItems.length; i++) {
                item = newItems[i];
                // Only nulls are skipped; empty strings are still added.
                if (skipEmpties && item == null) {
                    continue;
                }
                this.AddItem(item);
            }
        }
    }

    /**
     Add a vector of members.  Members that are neither strings nor null are
     ignored.

     @param list  vector of string items
     */
    public void Add(Vector list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object obj = list.elementAt(i);
            // Nulls are kept as null items, while other non-String members are dropped; the
            // Enumeration overload drops nulls too.
            if ( (obj instanceof String) || (obj == null)) {
                this.AddItem( (String) obj);
            }
        }
    }

    public boolean addAll(Collection c) {
        // Inserting at the current size appends. The result is true whenever c has elements, even
        // if every one was rejected.
        return this.addAll(this.GetSize(), c);
    }

    public boolean addAll(int index, Collection c) {
        boolean changed = false;
        for (Iterator iter = c.iterator(); iter.hasNext(); ) {
            Object obj = iter.next();
            // The index advances for every element, so the source order is kept.
            this.add(index++, obj);
            changed = true;
        }
        return changed;
    }

    /**
     Adds a single String item.  The string is added to the end of the
     collection.

     @param newItem  string item to add
     @return the index position in the list
     */
    public int AddItem(String newItem) {
        return this.AddItem(newItem, -1);
    }

    /**
     Convenience method to add an item.
     Provides an option to trim the string before adding it.

     @param newItem  String to add
     @param trim whether to trim the string before adding it
     @param addNulls if true a null string is added as blank.
     */
    public void AddItem(String newItem, boolean trim, boolean addNulls) {
        String str = newItem;
        // Without addNulls, a null is still added, as a null item rather than a blank.
        if (str == null) {
            if (addNulls) {
                str = "";
            }
        }
        else if (trim) {
            str = str.trim();
        }
        this.AddItem(str);
    }

    /**
     Adds a single string item.  The string is added at the given index position.

     @param newItem  String to add
     @param index    Insert position (before add happens)
     @return index position where the string was added
     */
    private int AddItem(String newItem, int index) {
        boolean insertMode = (index != -1);
        int idx;

        // With duplicates disallowed, a string already in the lookup is rejected and -1 is
        // returned. Hashtable does not accept null keys, so in this mode adding a null item throws
        // NullPointerException.
        if (this.DisallowDoubles && this.DoublesTable.containsKey(newItem)) {
            idx = -1;
        }
        else {
            if (insertMode) {
                int size = this.StringCollection.size();
                if (index >= size) {
                    this.StringCollection.add(newItem);
                }
                else {
                    this.StringCollection.insertElementAt(newItem, index);
                }
                idx = index;
            }
            else {
                this.StringCollection.addElement(newItem);
                idx = this.StringCollection.size() - 1;
            }

            if (newItem != null) {
                // The longest length only ever grows on add; removing or replacing items does not
                // lower it. Only clear sets it back to 0.
                this.MaxItemLength = Math.max(newItem.length(), this.MaxItemLength);
            }
            if (this.DisallowDoubles && !this.DoublesTable.containsKey(newItem)) {
                // Only the presence of the key is read in this class, never the stored index. So
                // later inserts and removes that shift positions do not need to update it.
                this.DoublesTable.put(newItem, new Integer(idx));
            }
        }
        return idx;
    }

    /**
     Append elements in another STRINGCOLLECTION.

     @param collection  string collection to append to this string collection
     */
    public void AddList(STRINGCOLLECTION collection) {
        int size = collection.GetSize();
        for (int i = 0; i < size; i++) {
            this.AddItem(collection.ElementAt(i));
        }
    }

    /**
     Append elements of a comma separated string.

     @param newItems  comma separated string
     */
    public void AddList(String newItems) {
        // Null or empty input adds nothing.
        if (newItems != null && newItems.length() > 0) {
            String[] items = CONVERT.CommaListToArray(newItems);
            this.Add(items);
        }
    }

    /**
     Append all of the items in an array of Objects

     @param objects  array of Objects
     */
    public void AddObjectArray(Object[] objects) {
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                // A null array element throws NullPointerException from toString.
                this.AddItem(objects[i].toString());
            }
        }
    }

    /**
     Returns a string of the items.  Every item gets the prefix (if any).
     Items are separated by a newline if nextLine is true, otherwise they are
     not separated.

     @param strings   collection of strings
     @param prefix    prefix placed at the beginning of every item
     @param nextLine  if true items are separated by newline
     */
    public static String ArrayToString(String[] strings, String prefix, boolean nextLine) {
        String delim = "";
        if (nextLine) {
            delim = "\n";
        }
        return (STRINGCOLLECTION.ArrayToString(strings, prefix, delim));
    }

    /**
     Returns a string of the items.  Every item gets the prefix (if any).

     @param strings  collection of strings
     @param prefix   prefix placed at the beginning of every item
     @param delim    the string inserted between items
     */
    public static String ArrayToString(String[] strings, String prefix, String delim) {
        return (STRINGCOLLECTION.ArrayToString(strings, 0, prefix, delim));
    }

    public static String ArrayToString(String[] strings, int fromIdx, String prefix, String delim) {
        StringBuffer s = new StringBuffer();
        // The delimiter goes only between items, never after the last, and only when IsStringSet
        // accepts it. The prefix precedes every item. For example, {"a","b"} with prefix "-" and
        // delim "," gives "-a,-b". A fromIdx at or past the end gives "".
        boolean appendDelim = STRUTIL.IsStringSet(delim);
        int i = fromIdx;
        for (; i < strings.length; i++) {
            if (prefix != null) {
                s.append(prefix);
            }
            s.append(strings[i]);
            if (appendDelim) {
                if (i + 1 < strings.length) {
                    s.append(delim);
                }
            }
        }
        return (s.toString());
    }

    /**
     Empty the Vector of any objects and reset internal items.
     */
    public void clear() {
        // The lookup is cleared together with the list so that earlier strings are no longer
        // treated as duplicates.
        this.StringCollection.clear();
        if (this.DoublesTable != null) {
            this.DoublesTable.clear();
        }
        this.MaxItemLength = 0;
    }

    /**
     Compares this STRINGCOLLECTION to a given STRINGCOLLECTION.  The order of the
     collection must be identical.

     @param col  string collection to compare to
     @return true if the string collections match
     */
    public boolean Compare(STRINGCOLLECTION col) {
        boolean match = false;

        int size = this.GetSize();
        if (size == col.GetSize()) {
            match = true;
            int i = 0;
            while (i < size && match) {
                // The loop stops at the first mismatch. A null item in this collection throws
                // here.
                match = this.ElementAt(i).equals(col.ElementAt(i));
                i++;
            }
        }

        return match;
    }

    /**
     Create duplicate of this string collection

     @return identical STRINGCOLLECTION instance
     */
    public STRINGCOLLECTION Copy() {
        STRINGCOLLECTION col = new STRINGCOLLECTION();
        if (this.GetSize() > 0) {
            // Copies the raw vector, nulls included. The new collection always allows duplicates,
            // whatever this one's setting, and its longest length is recomputed from the items.
            col.Add(this.StringCollection);
        }
        return col;
    }

    public boolean contains(Object obj) {
        return this.Contains(this.ObjectToString(obj));
    }

    /**
     Test to see if the given string exists in the vector.

     @param str  string to find
     @return true if the string exists
     */
    public boolean Contains(String str) {
        boolean contains = false;
        if (str != null) {
            // With duplicates disallowed, the lookup gives a hash test; otherwise this is a linear
            // scan. Null always gives false.
            if (this.DisallowDoubles) {
                contains = this.DoublesTable.containsKey(str);
            }
            else {
                contains = this.StringCollection.contains(str);
            }
        }
        return contains;
    }

    /**
     Test to see if the given string exists in the collection.

     @param str         string to find
     @param collection  String collection (or array) to search in
     @return true if the string exists
     */
    public static boolean Contains(String str, String[] collection) {
        // Builds a temporary collection for one lookup. A null array yields an empty collection
        // and false.
        STRINGCOLLECTION col = new STRINGCOLLECTION(collection);
        return col.Contains(str);
    }

    /**
     Test to see if given collection is within this collection.
     Every object must be contained in this collection in order to
     return true.

     @param c  collection of Objects
     @return true if this collection contains all the objects in the
     collection
     */
    public boolean containsAll(Collection c) {
        boolean contains = true;

        for (Iterator iter = c.iterator(); iter.hasNext(); ) {
            Object obj = iter.next();
            // Objects are matched by their string form, so a non-String matches an equal-text
            // item.
            contains &= this.contains(obj);
            if (!contains) {
                // don't bother checking if we've found one missing one.
                break;
            }
        }
        return contains;
    }

    /**
     Test to see if a string exists in the Vector.
     Compares a given string to all items in the STRINGCOLLECTION, ignoring case.

     @return item from the collection or null if it doesn't exist in the
     collection
     */
    public String ContainsCaseIgnore(String str) {
        String foundItem = null;
        String curItem;
        Iterator iter = this.iterator();
        while (iter.hasNext()) {
            curItem = (String)iter.next();
            // str must not be null. Null items never match, and the stored item is returned with
            // its own case.
            if (str.equalsIgnoreCase(curItem)) {
                foundItem = curItem;
                break;
            }
        }
        return foundItem;
    }

    /**
     Find the first item of the collection that is contained in the given
     string, ignoring case.

     @param longString String to search in
     @return the item from the collection that it matches up to
     */
    public String ContainsPartial(String longString) {
        String foundItem = null;
        if (STRUTIL.IsStringSet(longString)) {
            Iterator iter = this.iterator();
            String curItem;
            while (iter.hasNext()) {
                curItem = (String)iter.next();
                if (STRUTIL.IsStringSet(curItem)) {
                    // The reverse of ItemContains: the item is searched inside longString. Null or
                    // blank items are skipped.
                    if (STRUTIL.IndexOfIgnoreCase(longString, curItem, 0) >= 0) {
                        foundItem = curItem;
                        break;
                    }
                }
            }
        }
        return foundItem;
    }

    /**
     Return element at index

     @return string at the given index position
     */
    public String ElementAt(int idx) {
        return (String)this.StringCollection.elementAt(idx);
    }

    /**
     Fill the collection of strings with N number of given strings.

     @param fillWithString  String to fill collection with
     @param numberToAdd     number of times to add the given string
     */
    public void Fill(String fillWithString, int numberToAdd) {
        int i = 0;
        while (i < numberToAdd) {
            // Copies are inserted at positions 0..n-1, so they land in front of any existing
            // items. For example, ["x"] filled with "a", 2 gives ["a","a","x"]. With duplicates
            // disallowed, only the first copy is kept.
            this.AddItem(fillWithString, i);
            i++;
        }
    }

    /**
     Return element at index

     @return string at the given index position
     */
    public Object get(int idx) {
        Object obj = this.ElementAt(idx);
        return obj;
    }

    /**
     Get the string collection as an array (in the current order)

     @return string array - contains the strings in the order in
     which they are located in the list
     */
    public String[] GetArray() {
        return this.GetArray(false);
    }

    /**
     Get the string collection as an array

     @param sorted  if true strings are sorted prior to being written to the
     array
     @return string array of sorted or unsorted strings
     */
    public String[] GetArray(boolean sorted) {
        return this.GetArray(0, this.StringCollection.size(), sorted);
    }

    /**
     Get the string collection as an array

     @param startIdx  starting index in the collection
     @param sorted    if true strings are sorted prior to being written to the
     array
     @return string array of sorted or unsorted strings
     */
    public String[] GetArray(int startIdx, boolean sorted) {
        // A startIdx past the size makes len negative, and creating the array then throws
        // NegativeArraySizeException.
        int len = this.GetSize() - startIdx;
        return this.GetArray(startIdx, len, sorted);
    }

    /**
     Get the string collection as an array

     @param startIdx  starting index in the collection
     @param length    number of strings to read
     @param sorted    if true strings are sorted prior to being written to the
     array
     @return string array of sorted or unsorted strings
     */
    public String[] GetArray(int startIdx, int length, boolean sorted) {
        int collectionSize = this.StringCollection.size();
        // This only checks the end of the range. A negative startIdx still fails at elementAt.
        if ( (startIdx + length) > collectionSize) {
            throw new RuntimeException("Requested array exceeds collection size.  Start (" +
                                       startIdx + ") + len (" + length + ") exceeds size (" + collectionSize + ")");
        }
        String[] stringArray = new String[length];
        int count = 0;
        int i = startIdx;
        while (count < length) {
            stringArray[count++] = (String)this.StringCollection.elementAt(i);
            i++;
        }
        if (sorted) {
            // Sorting works on the new array; the collection's own order is unchanged. Null items
            // make the sort throw NullPointerException.
            Arrays.sort(stringArray);
        }
        return stringArray;
    }

    /**
     Returns the string list as a comma separated list

     @return comma separated list
     */
    public String GetCommaList() {
        return this.GetCommaList(false);
    }

    /**
     Returns the string list as a comma separated list

     @param sorted  if true collection is sorted prior to writting to the array
     @return comma separated list
     */
    public String GetCommaList(boolean sorted) {
        return this.GetListing(",", sorted);
    }

    /**
     Returns the string list with items separated by the given separator.

     @param separator  character(s) used to separate items
     @param sorted     if true collection is sorted prior to writting to the array
     @return separated list
     */
    public String GetListing(String separator, boolean sorted) {
        return this.GetListing(0, this.GetSize(), separator, sorted);
    }

    /**
     Returns part of the string list with items separated by the given separator.

     @param startIdx   first index to start at
     @param length     number of items to include
     @param separator  character(s) used to separate items
     @param sorted     if true collection is sorted prior to writting to the array
     @return separated list
     */
    public String GetListing(int startIdx, int length, String separator, boolean sorted) {
        String[] collection = this.GetArray(startIdx, length, sorted);
        String list = CONVERT.ArrayToList(collection, separator);
        return list;
    }

    /**
     Get the length of the longest String object in the collection

     @return length of longest string in the collection
     */
    public int GetMaxItemLength() {
        return this.MaxItemLength;
    }

    /**
     Return number of elements in the string vector

     @return number of strings in the collection
     */
    public int GetSize() {
        return this.StringCollection.size();
    }

    /**
     Returns the index of the first occurrence of the object's string form.

     @param obj  object to find

     @return index position or -1 if not found
     */
    public int indexOf(Object obj) {
        String item = this.ObjectToString(obj);
        return this.IndexOf(item);
    }

    /**
     Return the index within this list of the first occurrence
     of the specified STRING. Return -1 if the object is not found.

     @param str    string to find.
     @return int   index position within the string list
     */
    public int IndexOf(String str) {
        int idx;
        if (str == null) {
            idx = -1;
        }
        else {
            // A null argument gives -1 even when null items are stored.
            idx = this.StringCollection.indexOf(str);
        }
        return idx;
    }

    public boolean InsertItem(String str, int idx) {
        return this.AddItem(str, idx) != -1;
    }

    public boolean isEmpty() {
        boolean isEmpty = this.GetSize() == 0;
        return isEmpty;
    }

    /**
     Search list starting at the index position
     and return the first index to the the first
     entry that contains the substring provided
     by the str param.

     @param str         String to find within an element
     @param startingAt  starting index to search from
     @param ignoreCase  if true the comparison ignores case
     @return index of the first string in the list to
     contain the target string
     */
    public int ItemContains(String str, int startingAt, boolean ignoreCase) {
        int foundAtIndex = -1;
        String item;
        int size = this.GetSize();

        // Asserts run only with assertions enabled. Without them, a null str throws
        // NullPointerException further on.
        assert STRUTIL.IsStringSet(str) : "Given string cannot be null or blank";
        // A start of 0 is allowed even on an empty list, where the loop simply does not run.
        assert startingAt >= 0 && (startingAt == 0 || startingAt < size) : "Starting index (" + startingAt
                + ") is out of bounds size (" + size + ")";

        if (ignoreCase) {
            // Both sides are uppercased so the substring test ignores case. Null items are never
            // matched.
            str = str.toUpperCase();
        }
        for (int i = startingAt; i < size; i++) {
            item = this.ElementAt(i);
            if (ignoreCase && item != null) {
                item = item.toUpperCase();
            }
            if (item != null) {
                if (item.indexOf(str) != -1) {
                    foundAtIndex = i;
                    break;
                }
            }
        }
        return foundAtIndex;
    }

    /**
     Search list starting at the index position
     and return the first index to the the first
     entry that the str param is the start of.

     @param str         String to find at the beginning string
     @param startingAt  starting index to search from
     @param ignoreCase  if true the comparison ignores case
     @return index of the first string in the list that starts with the
     given string
     */
    public int ItemStartsWith(String str, int startingAt, boolean ignoreCase) {
        int foundAtIndex = -1;
        String item;
        int size = this.GetSize();

        // Same preconditions as ItemContains; they are checked only with assertions enabled.
        assert STRUTIL.IsStringSet(str) : "Given string cannot be null or blank";
        assert startingAt >= 0 && (startingAt == 0 || startingAt < size) : "Starting index (" + startingAt
                + ") is out of bounds size (" + size + ")";

        if (ignoreCase) {
            str = str.toUpperCase();
        }
        for (int i = startingAt; i < size; i++) {
            item = this.ElementAt(i);
            if (ignoreCase && item != null) {
                item = item.toUpperCase();
            }
            if (item != null) {
                if (item.startsWith(str)) {
                    foundAtIndex = i;
                    break;
                }
            }
        }
        return foundAtIndex;
    }

    public Iterator iterator() {
        return this.listIterator(0);
    }

    /**
     Return the index of the last occurrence of the given object.
     Returns -1 if the object is not found.

     @param obj  object to find
     @return index position of the last occurrence of the object or -1 (not found)
     */
    public int lastIndexOf(Object obj) {
        int idx = -1;
        if (obj != null) {
            // Unlike indexOf, this compares the object itself with equals, not its string form.
            idx = this.StringCollection.lastIndexOf(obj);
        }
        return idx;
    }

    public ListIterator listIterator() {
        return this.listIterator(0);
    }

    public ListIterator listIterator(int index) {
        return new LstIter(index);
    }

    /**
     * Null stays null rather than becoming the text "null", so null items round-trip through the
     * List methods.
     */
    private String ObjectToString(Object obj) {
        String str = null;
        if (obj != null) {
            str = obj.toString();
        }
        return str;
    }

    public Object remove(int index) {
        return this.Remove(index);
    }

    public boolean remove(Object obj) {
        return this.Remove(this.ObjectToString(obj));
    }

    /**
     Remove the string (item) at the given index

     @param idx  index position to remove the item
     @return the string that was removed
     */
    public String Remove(int idx) {
        // An index outside the list throws from the vector. The lookup entry is dropped only when
        // no equal item remains.
        String removed = (String)this.StringCollection.remove(idx);
        // keep the duplicate lookup in step with the list
        if (this.DisallowDoubles && removed != null && !this.StringCollection.contains(removed)) {
            this.DoublesTable.remove(removed);
        }
        return removed;
    }

    /**
     Remove the first occurence of the item.

     @param str  item to remove from the list
     */
    public boolean Remove(String str) {
        String cur; // current item in the list
        // removeElement matches with equals and removes only the first occurrence.
        boolean found = this.StringCollection.removeElement(str);
        if (!found) {
            int size = this.StringCollection.size();
            for (int i = 0; i < size; i++) {
                cur = this.ElementAt(i);
                if (str != null && cur != null) {
                    if (str.equals(cur)) {
                        str = cur;
                        this.StringCollection.removeElementAt(i);
                        found = true;
                    }
                }
            }
        }
        if (found && this.DisallowDoubles) {
            this.DoublesTable.remove(str);
        }
        return found;
    }

    /**
     Remove given strings

     @param items  items to remove from the list
     */
    public boolean Remove(String[] items) {
        boolean changed = false;
        for (int i = 0; i < items.length; i++) {
            changed |= this.Remove(items[i]);
        }
        return changed;
    }

    /**
     Remove items in the given collection from this partial list

     @param col  string collection
     */
    public boolean Remove(STRINGCOLLECTION col) {
        return this.Remove(col.GetArray());
    }

    /**
     Remove items in the given collection from this partial list

     @param col  string collection
     */
    public boolean removeAll(Collection col) {
        // The array is typed String[], so a collection holding non-String elements makes toArray
        // throw ArrayStoreException.
        String[] texts = (String[])col.toArray(new String[col.size()]);
        return this.Remove(texts);
    }

    /**
     Remove all items after the given index

     @param max  index of the last item to keep
     */
    public void RemoveItemsAfter(int max) {
        int size = this.GetSize();
        int nextIdx = max + 1;
        // Removing at the same index repeatedly pulls the tail down. For example, size 5 with max
        // 1 removes 3 items, keeping indices 0 and 1. If max is at or past the last index, len is
        // 0 or less and nothing is removed.
        int len = size - nextIdx;
        for (int i = 0; i < len; i++) {
            this.Remove(nextIdx);
        }
    }

    /**
     Remove all items before the given index

     @param max  index of the first item to keep
     */
    public void RemoveItemsBefore(int max) {
        for (int i = 0; i < max; i++) {
            // Always removes the head. A max larger than the size throws once the list is empty.
            this.Remove(0);
        }
    }

    /**
     Remove items that are smaller than (<) the given number

     @param minSize  minimum length of the items to keep
     */
    public void RemoveItemsSmallerThan(int minSize) {
        String item;
        int count = this.GetSize();
        // Walks backwards so a removal never shifts an index still to be visited. Null items are
        // removed whatever minSize is.
        for (int i = count - 1; i >= 0; i--) {
            item = this.ElementAt(i);
            if (item == null || item.length() < minSize) {
                this.Remove(i);
            }
        }
    }

    public void Reset() {
        // Replaces both containers. The duplicate flag and the longest length are left as they
        // are.
        this.StringCollection = new Vector();
        this.DoublesTable = new Hashtable();
    }

    /**
     * Retains the items of this STRINGCOLLECTION that are contained in the given collection.
     * @param col collection of items to keep
     */
    public boolean retainAll(Collection col) {
        boolean changed = false;
        // Iterates over a snapshot so removals do not disturb the loop. Each snapshot entry
        // removes one occurrence, so every copy of an unwanted string goes.
        String[] currentStrings = this.GetArray();
        String curStr;
        for (int i = 0; i < currentStrings.length; i++) {
            curStr = currentStrings[i];
            if (!col.contains(curStr)) {
                this.Remove(curStr);
                changed = true;
            }
        }
        return changed;
    }

    public Object set(int index, Object obj) {
        return this.SetElementAt(index, this.ObjectToString(obj));
    }

    public void SetDisallowDoubles(boolean disallow) {
        // Turning it on registers the items already held in the lookup; duplicates among them stay.
        if (disallow && !this.DisallowDoubles) {
            this.DoublesTable.clear();
            for (int i = 0; i < this.StringCollection.size(); i++) {
                if (this.StringCollection.elementAt(i) != null) {
                    this.DoublesTable.put(this.StringCollection.elementAt(i), new Integer(i));
                }
            }
        }
        this.DisallowDoubles = disallow;
    }

    public String SetElementAt(int idx, String str) {
        String prev = (String)this.StringCollection.elementAt(idx);
        this.StringCollection.setElementAt(str, idx);
        // keep the duplicate lookup in step with the list
        if (this.DisallowDoubles) {
            if (prev != null && !this.StringCollection.contains(prev)) {
                this.DoublesTable.remove(prev);
            }
            if (str != null) {
                this.DoublesTable.put(str, new Integer(idx));
            }
        }
        return prev;
    }

    public int size() {
        return this.StringCollection.size();
    }

    public List subList(int fromIndex, int toIndex) {
        // A view backed by the internal vector. Changes made through it bypass the duplicate
        // lookup and the longest-length tracking.
        return this.StringCollection.subList(fromIndex, toIndex);
    }

    public Object[] toArray() {
        // Vector returns a new array, so changing it does not alter the collection.
        return this.StringCollection.toArray();
    }

    public Object[] toArray(Object[] a) {
        return this.StringCollection.toArray(a);
    }

    /**
     Returns a comma separated list of the items

     @return comma separated list
     */
    public String toString() {
        return this.GetCommaList();
    }

    /**
     Create a string array from a vector of strings

     @param vec  vector of strings
     @return array of strings
     */
    public static String[] VectorToArray(Vector vec) {
        STRINGCOLLECTION col = new STRINGCOLLECTION(vec);
        return col.GetArray();
    }

    /**
     Create a comma separated list from a vector of strings

     @param vec  vector of strings
     @return comma separated list
     */
    public static String VectorToCommaList(Vector vec) {
        STRINGCOLLECTION col = new STRINGCOLLECTION(vec);
        return col.GetCommaList();
    }

    /**
     * A cursor over positions, not a snapshot. Each step reads through get and rechecks the size,
     * so adding or removing items during iteration shifts what the cursor sees.
     */
    private class LstIter implements ListIterator, Iterator {
        private int NextIndex = 0;
        // The index of the element last returned by next or previous, -1 before them and after add
        // or remove.
        private int LastIndex = -1;

        public LstIter(int startIdx) {
            NextIndex = startIdx;
        }

        public void add(Object obj) {
            // Inserts at the cursor and moves past the new item, so the following next() returns
            // the element that was at the cursor before. A rejected duplicate leaves the cursor.
            if (STRINGCOLLECTION.this.AddItem(STRINGCOLLECTION.this.ObjectToString(obj), this.NextIndex) != -1) {
                this.NextIndex++;
            }
            this.LastIndex = -1;
        }

        public boolean hasNext() {
            // Rechecks the current size on each call, so growth or shrinkage during iteration is
            // seen.
            return (this.NextIndex < STRINGCOLLECTION.this.GetSize());
        }

        public boolean hasPrevious() {
            return (this.NextIndex > 0);
        }

        public Object next() {
            if (this.hasNext()) {
                // Post-increment returns the element at the old cursor, then advances.
                this.LastIndex = this.NextIndex++;
                return STRINGCOLLECTION.this.get(this.LastIndex);
            }
            throw new NoSuchElementException();
        }

        public int nextIndex() {
            return this.NextIndex;
        }

        public Object previous() {
            if (this.hasPrevious()) {
                // Pre-decrement steps back first, then returns the element now under the cursor.
                this.LastIndex = --this.NextIndex;
                return STRINGCOLLECTION.this.get(this.LastIndex);
            }
            throw new NoSuchElementException();
        }

        public int previousIndex() {
            return this.NextIndex - 1;
        }

        public void remove() {
            if (this.LastIndex == -1) {
                throw new IllegalStateException();
            }
            // Removes the element last returned; the cursor steps back only when it was before it.
            STRINGCOLLECTION.this.Remove(this.LastIndex);
            if (this.LastIndex < this.NextIndex) {
                this.NextIndex--;
            }
            this.LastIndex = -1;
        }

        public void set(Object obj) {
            STRINGCOLLECTION.this.SetElementAt(this.LastIndex, STRINGCOLLECTION.this.ObjectToString(obj));
        }

    }

}
