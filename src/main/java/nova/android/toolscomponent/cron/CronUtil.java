/*
 * Converts between cron expression text and CronItemBean objects. createCron renders the day,
 * month and weekday fields with createItem and joins them with the numeric time fields into a
 * six-field string. parseCron splits text on spaces and turns each token into a CronItemBean with
 * parseItem, collecting the results in a CronBean.
 */
package nova.android.toolscomponent.cron;

import nova.android.commonlibrary.bean.CronItemBean;

public class CronUtil {

  /**
   * 构造为表达式字符串
   * @param second 秒
   * @param minute 分
   * @param hour 小时
   * @param dayOfMonth 天
   * @param month 月
   * @param dayOfWeek 周几
   * @return 表达式
   */
  public static String createCron(int second, int minute, int hour, CronItemBean dayOfMonth, CronItemBean month,CronItemBean dayOfWeek) {
    String preF = second+" "+minute+" "+hour+" ";
    String dayOfMonth_ = createItem(dayOfMonth);
    String month_ = createItem(month);
    String dayOfWeek_ = createItem(dayOfWeek);
    // Exactly one day field ends up as ?: if day of month renders as *, it gives way to day of
    // week; otherwise day of week is replaced and its value dropped. Example: second 0, minute 30,
    // hour 8, null day of month and month, and day-of-week values {2,4} give "0 30 8 ? * 2,4".
    if(("*").equals(dayOfMonth_))
    {
      dayOfMonth_ = "?";
    }else
    {
      dayOfWeek_ = "?";
    }
    return preF+dayOfMonth_+" "+month_+" "+dayOfWeek_;
  }

  /**
   * 解析表达式，构造为java bean 对象
   * @param cronStr 表达式
   * @return 对象
   */
  public static CronBean parseCron(String cronStr){
    CronBean cronBean = new CronBean();
    if(cronStr!=null&&cronStr.length()>0){
      // Splitting on runs of spaces tolerates repeated spaces. Fewer than six tokens leaves every
      // field null, and a seventh token fills the year.
      String[] value_arr = cronStr.split(" +");
      if(value_arr.length>=6)
      {
        cronBean.setSecond(parseItem(value_arr[0]));
        cronBean.setMinute(parseItem(value_arr[1]));
        cronBean.setHour(parseItem(value_arr[2]));
        cronBean.setDayOfMonth(parseItem(value_arr[3]));
        cronBean.setMonth(parseItem(value_arr[4]));
        cronBean.setDayOfWeek(parseItem(value_arr[5]));
      }

      if(value_arr.length==7)
        cronBean.setYears(parseItem(value_arr[6]));
    }
    return cronBean;
  }

  /**
   * 构造item调度表达式
   * @param item 表达式针对的单项对象
   * @return 调度表达式
   */
  private static String createItem(CronItemBean item)
  {
    StringBuilder sb= new StringBuilder();
    if(item!=null)
    {
      // An explicit value list takes precedence over start and end, and the trailing comma is cut
      // off, so {1,3} becomes "1,3".
      if(item.getValues()!=null&&item.getValues().length!=0)
      {
        for(int i:item.getValues())
        {
          sb.append(i).append(",");
        }
        if(sb.length()>1){
          String targetStr = sb.substring(0,sb.length()-1);
          sb = new StringBuilder(targetStr);
        }
      }else {
        // With no values, start and end choose the form. Equal values give one number, or * when
        // below 1 (0..0 gives *, 5..5 gives "5"). Start below end gives a range such as "2-6", and
        // start above end gives *.
        if(item.getStart() == item.getEnd())
        {
          //起始等于终止
          if(item.getStart()<1)
          {
            sb = new StringBuilder("*");
          }else {
            sb = new StringBuilder(item.getStart()+"");
          }
        }else if(item.getStart()<item.getEnd())
        {
          sb = new StringBuilder(item.getStart()+"-"+item.getEnd());
        }else
        {
          sb = new StringBuilder("*");
        }
      }
    }else{
      sb = new StringBuilder("*");
    }
    return sb.toString();
  }

  /**
   * 解析调度子单元表达式，构造为java bean 对象
   * @param item 子单元表达式
   * @return java bean 对象
   */
  private static CronItemBean parseItem(String item)
  {
    CronItemBean ret = null;
    // Returns null for an empty token and for * and ?, so those read back as absent fields.
    // Non-numeric parts such as names make Integer.parseInt throw NumberFormatException.
    if(!item.isEmpty())
    {
      if(item.contains(","))
      {
        String[] item_arr = item.split(",");
        if(item_arr!=null&&item_arr.length>0)
        {
          int[] values = new int[item_arr.length];
          for(int i=0;i<item_arr.length;i++)
          {
            values[i] = Integer.parseInt(item_arr[i]);
          }
          ret = new CronItemBean(values);
        }
      }else {
        if(item.contains("-"))
        {
          //表示是连续的时间
          String[] item_arr = item.split("-");
          if(item_arr!=null&&item_arr.length==2)
          {
            int start = Integer.parseInt(item_arr[0]);
            int end = Integer.parseInt(item_arr[1]);
            ret = new CronItemBean(start,end);
          }
        }else {
          //表示是每秒，每分钟，每小时。。。。。。。。。。。。。
          if(("*").equals(item))
          {

          }else if(("?").equals(item))
          {

          }else if(item.contains("/")) //表示是间隔时间
          {
            String[] item_arr = item.split("/");
            if(item_arr!=null&&item_arr.length==2)
            {
              int start = ("*").equals(item_arr[0]) ? 0 : Integer.parseInt(item_arr[0]);
              int span = Integer.parseInt(item_arr[1]);
              ret = new CronItemBean(start,-1,span);
            }
          }else {
            //表示是存在某个值
            int[] values = {Integer.parseInt(item)};
            ret = new CronItemBean(values);
          }

        }

      }
    }


    return ret;
  }
}
