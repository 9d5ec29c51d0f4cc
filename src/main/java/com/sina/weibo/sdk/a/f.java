/*
 * Insertion-ordered store of string pairs. Adding skips an empty key or value and appends even
 * when the key already exists, so lookup and removal by key act only on the first match.
 */
package com.sina.weibo.sdk.a;

import android.text.TextUtils;

import java.util.ArrayList;

public class f
{
  // keys and values are kept in two parallel lists
  private ArrayList<String> a = new ArrayList<String>();
  private ArrayList<String> b = new ArrayList<String>();
  
  private int c(String key)
  {
    int index = -1;
    if (this.a.contains(key)) {
      index = this.a.indexOf(key);
    }
    return index;
  }
  
  public int a()
  {
    return this.a.size();
  }
  
  public String a(int index)
  {
    // An out-of-range index gives an empty string, while b(int) gives null.
    String key = "";
    if ((index >= 0) && (index < this.a.size())) {
      key = (String)this.a.get(index);
    }
    return key;
  }
  
  public void a(String key)
  {
    int index = this.a.indexOf(key);
    if (index >= 0)
    {
      this.a.remove(index);
      this.b.remove(index);
    }
  }
  
  public void a(String key, String value)
  {
    if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value)))
    {
      this.a.add(key);
      this.b.add(value);
    }
  }
  
  public String b(int index)
  {
    String value = null;
    if ((index >= 0) && (index < this.a.size())) {
      value = (String)this.b.get(index);
    }
    return value;
  }
  
  public String b(String key)
  {
    int index = c(key);
    String value = null;
    // c returns -1 for a missing key, so the range check yields null.
    if ((index >= 0) && (index < this.a.size())) {
      value = (String)this.b.get(index);
    }
    return value;
  }
}
