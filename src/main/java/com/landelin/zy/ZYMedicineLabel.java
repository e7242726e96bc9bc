/*
 * Turns search data into one flat list of display labels, each with a name, a type and the
 * medicines it stands for.
 */
package com.landelin.zy;

import com.landelin.zy.http.data.ZYSearchMedicineData;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.model.vo.ZYPrescriptionVO;
import com.landelin.zy.utils.ZYUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZYMedicineLabel {
  private String name;
  /**
   * The constructor always overwrites this default, so it only matters if the constructor changes.
   */
  private Type type = Type.good;
  private List<ZYMedicine> medicines;

  public ZYMedicineLabel(String name, List<ZYMedicine> medicines, Type type) {
    this.name = name;
    this.type = type;
    this.medicines = medicines;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<ZYMedicine> getMedicines() {
    return medicines;
  }

  /**
   * Returns the first medicine, or null when the list is null or empty. For a single good this is
   * that good itself.
   */
  public ZYMedicine getMedicine(){
    if(!ZYUtils.isEmpty(medicines)){
      return medicines.get(0);
    }

    return null;
  }

  public void setMedicines(List<ZYMedicine> medicines) {
    this.medicines = medicines;
  }

  public Type getType() {
    return type;
  }

  public void setType(Type type) {
    this.type = type;
  }

  /**
   * Labels are added in a fixed order: templates, then formulas, then goods. Each good gets its
   * own single-item list. For example, 2 templates, 1 formula and 3 goods give 6 labels, with the
   * goods at positions 3 to 5. Null data gives an empty list, never null.
   */
  public static List<ZYMedicineLabel> getLabelViewModels(ZYSearchMedicineData data){

    List<ZYMedicineLabel> viewModels = new ArrayList<>();

    if(data == null){
      return viewModels;
    }

    if(!ZYUtils.isEmpty(data.getTemplates())){
      for(ZYPrescriptionVO vo:data.getTemplates()){
        ZYMedicineLabel model = new ZYMedicineLabel(vo.getName(),
            vo.getGoods(),
            Type.template);
        viewModels.add(model);
      }
    }

    if(!ZYUtils.isEmpty(data.getFormulas())){
      for(ZYPrescriptionVO vo:data.getFormulas()){
        ZYMedicineLabel model = new ZYMedicineLabel(vo.getName(),
            vo.getGoods(),
            Type.formula);
        viewModels.add(model);
      }
    }

    if(!ZYUtils.isEmpty(data.getGoods())){
      for(ZYMedicine medicine:data.getGoods()){
        ZYMedicineLabel model = new ZYMedicineLabel(medicine.getName(),
            Collections.singletonList(medicine),
            Type.good);
        viewModels.add(model);
      }
    }

    return viewModels;
  }

  public static enum Type {
    good, template, formula
  }
}
