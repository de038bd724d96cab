/*
 * Drawing callbacks for a single calendar cell. Each call gets the canvas, the cell's laid-out
 * rect and date, plus the checked, signed and not-selected date lists and the info map.
 * CalendarHelper obtains an implementation through baseCalendar.createPainter.
 */
package com.ixrovo.support.ui.widget.calendar;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.Date;
import java.util.List;
import java.util.Map;

//核心绘画
public interface CalendarPainter {
  void drawCellNormal(Canvas canvas, RectF cellRect, Date cellDate,
      List<Date> totalCheckedDateList,
      List<Date> signDateList,
      List<Date> notSelectedDateList,
      Map<Long, AdditionalInfoBean> additionalInfoBeanMap,
      boolean isSingleCalendar
  );

  void drawCellSpecial(Canvas canvas, RectF cellRect, Date cellDate,
      List<Date> totalCheckedDateList,
      List<Date> signDateList,
      List<Date> notSelectedDateList,
      Map<Long, AdditionalInfoBean> additionalInfoBeanMap,
      boolean isSingleCalendar
  );
}
