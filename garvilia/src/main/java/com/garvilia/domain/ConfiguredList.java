package com.garvilia.domain;

/**
 * Active state is a boolean, while the deleted flag is separate text, so an entry carries both
 * properties independently.
 */
public interface ConfiguredList {
  public String getDescription();

  public void setDescription(String description);

  /**
   * @return the id
   */
  public int getId();

  /**
   * @param id the id to set
   */
  public void setId(int id);

  /**
   * @return the name
   */
  public String getName();

  /**
   * @param name the name to set
   */
  public void setName(String name);

  /**
   * @return the ori
   */
  public String getOri();

  /**
   * @param ori the ori to set
   */
  public void setOri(java.lang.String ori);

  public boolean isActive();

  public void setActive(boolean active);

  public String getDeletedFlag();

  public void setDeletedFlag(String deletedFlag);
}
