/* Helpers shared by the device and share pages: they talk to the screen through window.myNative. */
function $(id) { return document.getElementById(id); }
function send(o) { myNative.onClikEvent(typeof o === 'string' ? o : JSON.stringify(o)); }
function back() { myNative.webViewBack(); }
function el(tag, text, click) {
  var e = document.createElement(tag);
  if (text != null) e.textContent = text;
  if (click) e.onclick = click;
  return e;
}
function row(list, text, click) { var r = el('div', text, click); r.className = 'row'; $(list).appendChild(r); return r; }
function button(text, click) { var b = el('button', text, click); return b; }
/* Draws the rows that the screen describes in getUiJson: {items: [{id, title, state}]}; a tap sends {id}. */
function drawItems(list) {
  $(list).innerHTML = '';
  var ui = JSON.parse(myNative.getUiJson(0, 'box') || '{}');
  (ui.items || []).forEach(function (it) {
    var r = row(list, it.title + (it.state != null ? ': ' + it.state : ''), function () { send({id: it.id}); });
    r.id = it.id;
  });
}
function showTip() { alert('Already the newest version'); }
